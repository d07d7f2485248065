package com.galvivo.base;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dandanaixc.androie.R;
import com.galvivo.adapter.core.CardFactory;
import com.galvivo.adapter.core.CardItem;
import com.galvivo.adapter.core.CardViewHolder;

import java.util.List;

/**
 * 列表页 Activity（Kotlin 子类用）：布局中需有 recycler_view，可选 layout_refresh 与 layout_state；
 * initView() 之后由 BaseListHelper 加载第一页，应答交给 loadItems 解析
 */
public abstract class BaseListActivity extends BaseActivity implements IBaseListInterface {

    protected BaseListHelper listHelper;

    protected ListViews views;

    public static class ListViews {
        public RecyclerView recyclerView;
    }

    public void initView() {
    }

    public List<CardItem> loadItems(String rsp) {
        return null;
    }

    @Override
    public List<CardItem> parseData(String json) {
        return loadItems(json);
    }

    public abstract CardFactory<?, ? extends CardViewHolder<?>> getCardFactory();

    public RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(this);
    }

    @Override
    protected void initData(Bundle bundle) {
        views = new ListViews();
        views.recyclerView = findViewById(R.id.recycler_view);
        listHelper = new BaseListHelper(this, this);
        listHelper.setup(views.recyclerView, getLayoutManager(), getCardFactory());
        listHelper.setStateLayout(findViewById(R.id.layout_state));
        SwipeRefreshLayout refreshLayout = findViewById(R.id.layout_refresh);
        listHelper.setRefreshLayout(refreshLayout);
        listHelper.setLoadEnabled(true);
        initView();
        listHelper.loadData(null, true);
    }
}
