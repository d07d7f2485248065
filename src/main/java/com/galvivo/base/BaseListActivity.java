/*
 * List page built on SwipeListActivity that adds a header view, an option to drop the state
 * layout, a pull-refresh switch and click routing. parseData first offers the raw response to
 * loadItems. If that returns null, it reads the response envelope, throws when it failed, and
 * hands the data part as a string to parseItems, which defaults to parseList.
 */
package com.galvivo.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dandanaixc.androie.R;
import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItem;
import com.galvivo.request.net.data.JsonResponse;
import com.galvivo.views.widgets.AbsStatefulLayout;

import java.util.List;

/**
 * 列表页：在 SwipeListActivity 上加头部视图、下拉刷新开关与卡片点击；
 * 子类用 loadItems 解析整个应答，或用 parseItems / parseList 解析应答的 data（code 不是 200 时显示出错）
 */
public abstract class BaseListActivity extends SwipeListActivity {

    protected ViewHolder viewHolder;
    protected ViewHolder views;

    @Override
    protected void initData(Bundle bundle) {
        // Both fields point to one holder. It is built before super.initData but after
        // BaseActivity has set the layout, so its recycler_view lookup finds the view.
        viewHolder = views = new ViewHolder(this);
        super.initData(bundle);
        // Runs after super.initData, which has already created listHelper and asked for the first
        // page.
        View headerView = getHeaderView();
        if (headerView != null) {
            listHelper.setHeaderView(headerView);
        }
        // Without an empty state the list shows content right away, and the state layout is then
        // detached from the helper.
        if (!needsEmptyState()) {
            listHelper.showState(AbsStatefulLayout.State.CONTENT);
            listHelper.setStateLayout(null);
        }
    }

    @Override
    public void initView() {
        // SwipeListActivity calls initView before listHelper exists, so initViews runs without it
        // too.
        initViews();
    }

    public void initViews() {
    }

    public View getHeaderView() {
        return null;
    }

    public boolean needsEmptyState() {
        return true;
    }

    public boolean isPullRefreshEnabled() {
        return false;
    }

    @Override
    public boolean enableRefresh() {
        return isPullRefreshEnabled();
    }

    @Override
    public List<CardItem> parseData(String json) {
        List<CardItem> items = loadItems(json);
        if (items != null) {
            return items;
        }
        JsonResponse response = new JsonResponse(json);
        if (!response.isSuccess()) {
            // A failed envelope throws with its message instead of returning an empty list.
            throw new IllegalStateException(response.getMessage());
        }
        return parseItems(response.getData(String.class));
    }

    /** 解析整个应答；返回 null 则交给 parseItems */
    public List<CardItem> loadItems(String rsp) {
        return null;
    }

    /** 解析应答的 data */
    public List<CardItem> parseItems(String json) {
        return parseList(json);
    }

    public List<CardItem> parseList(String json) {
        return null;
    }

    @Override
    public void onItemEvent(int type, Object data, AbsCardItemView view) {
        // Every item event, whatever its type, is treated as a click.
        onItemClick(type, data, view);
    }

    public void onItemClick(int type, Object data, AbsCardItemView view) {
    }

    public static class ViewHolder {
        public RecyclerView recyclerView;

        ViewHolder(Activity activity) {
            recyclerView = activity.findViewById(R.id.recycler_view);
        }
    }
}
