/*
 * A list fragment base whose request parameters are the user's filter choices plus the category
 * id, and which reloads the list whenever a filter menu item is picked. setTypeId stores the
 * category and builds the default filter rows, marking each row's selected value from
 * getRequestParams, so the category shows as chosen before the user picks anything. onMenuSelected
 * edits filterParams and forces a reload. parseData forwards the whole response to parseItems,
 * which subclasses override.
 */
package com.galvivo.module;

import com.galvivo.adapter.core.CardItem;
import com.galvivo.base.BaseListFragment;
import com.galvivo.views.filter.FilterItem;
import com.galvivo.views.filter.FilterMenuBarViewN;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 影视列表页（带筛选条件）：请求参数为当前的筛选条件（加上分类 typeId1）；选中筛选项后重新加载
 */
public abstract class FragmentMoviesFilter extends BaseListFragment implements FilterMenuBarViewN.OnMenuListener {
    /**
     * Holds only the choices the user has made; a typeId1 entry here takes precedence over the
     * typeId field in getRequestParams.
     */
    protected HashMap<String, String> filterParams = new HashMap<>();
    protected HashMap<String, String> baseParams;
    protected int typeId;

    public void setTypeId(int typeId) {
        this.typeId = typeId;
        updateFilters(defaultFilters());
    }

    @Override
    public Map<String, String> getRequestParams() {
        // Works on a copy so the added typeId1 never enters filterParams. Example: typeId 2 with
        // {area=美国} gives {area=美国, typeId1=2}. If the user picked 全部 on the type row,
        // filterParams holds typeId1="", the key is present, and typeId is not added.
        HashMap<String, String> map = new HashMap<>(filterParams);
        // A typeId of 0 or less adds no category.
        if (typeId > 0 && !map.containsKey("typeId1")) {
            map.put("typeId1", String.valueOf(typeId));
        }
        return map;
    }

    /** 解析应答（整个应答文字）；子类覆盖 */
    public List<CardItem> parseItems(String data) {
        // The default returns null, which parseData passes on unchanged.
        return null;
    }

    @Override
    public List<CardItem> parseData(String json) {
        return parseItems(json);
    }

    /** 筛选项（参数名 → 一行选项）；已选的值来自当前参数 */
    public void updateFilters(Map<String, FilterItem> sub) {
        Map<String, String> params = getRequestParams();
        for (Map.Entry<String, FilterItem> e : sub.entrySet()) {
            // The selected value is written into the FilterItem objects passed in. Rows with no
            // matching parameter get the empty string.
            e.getValue().selected = params.containsKey(e.getKey()) ? params.get(e.getKey()) : "";
        }
    }

    @Override
    public void onMenuSelected(String key, String value) {
        // An empty value removes the key, except for typeId1. There the empty value is kept so
        // that getRequestParams does not add typeId back.
        if (value.isEmpty() && !"typeId1".equals(key)) {
            filterParams.remove(key);
        } else {
            filterParams.put(key, value);
        }
        // Reloads through listHelper so that the next request reads the changed parameters.
        listHelper.loadData(null, true);
    }

    private static Map<String, FilterItem> defaultFilters() {
        // LinkedHashMap keeps insertion order, so anything iterating the map sees the rows in this
        // order.
        Map<String, FilterItem> filters = new LinkedHashMap<>();
        filters.put("typeId1", new FilterItem("类型", "全部", "", "电影", "1", "电视剧", "2", "综艺", "3", "动漫", "4"));
        filters.put("area", new FilterItem("地区", "全部", "", "大陆", "大陆", "美国", "美国", "韩国", "韩国", "日本", "日本"));
        filters.put("year", new FilterItem("年份", "全部", "", "2025", "2025", "2023", "2023", "2019", "2019", "2010", "2010"));
        filters.put("orderBy", new FilterItem("排序", "最新", "", "评分", "stars"));
        return filters;
    }
}
