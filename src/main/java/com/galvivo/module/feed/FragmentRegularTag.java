/*
 * Lists the dramas of one home-page category from /api/v3/drama/list. The tab's HomePageData
 * supplies the typeId1 request parameter. parseData turns each drama in the response into a
 * type-800 card.
 */
package com.galvivo.module.feed;

import com.galvivo.adapter.core.CardItem;
import com.galvivo.base.BaseListFragment;
import com.galvivo.module.home.HomePageData;
import com.galvivo.request.net.data.DramaBean;
import com.galvivo.request.net.data.DramaListResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import utils.GsonProvider;

/**
 * 首页的标签页：该标签分类的影视列表（分类编号 0 为全部）
 */
public class FragmentRegularTag extends BaseListFragment {

    @Override
    public String getRequestUrl() {
        return "/api/v3/drama/list";
    }

    @Override
    public Map<String, String> getRequestParams() {
        Map<String, String> params = new HashMap<>();
        // With no pager tag, no category parameter is sent.
        if (pagerTag != null) {
            params.put("typeId1", ((HomePageData) pagerTag.obj).typeId + "");
        }
        return params;
    }

    @Override
    public List<CardItem> parseData(String json) {
        List<CardItem> items = new ArrayList<>();
        DramaListResponse response = GsonProvider.getGson().fromJson(json, DramaListResponse.class);
        // A missing response, data or list yields an empty list rather than null.
        if (response != null && response.getData() != null && response.getData().getList() != null) {
            for (DramaBean drama : response.getData().getList()) {
                // Each card carries the tab's HomePageData.data as extra data next to the drama.
                items.add(new CardItem(800, drama, ((HomePageData) pagerTag.obj).data));
            }
        }
        return items;
    }
}
