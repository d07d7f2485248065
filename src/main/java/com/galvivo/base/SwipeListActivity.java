/*
 * Activity base for a card list. After the layout is set, initData calls initView and builds a
 * BaseListHelper on recycler_view with the subclass card factory. It then attaches the optional
 * state and refresh views, applies the load-more switch and requests the first page.
 */
package com.galvivo.base;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dandanaixc.androie.R;
import com.galvivo.adapter.core.CardFactory;

/**
 * 列表页 Activity：布局中需有 recycler_view，可选 layout_refresh（SwipeRefreshLayout）与 layout_state（StatefulLayout）；
 * initView() 之后由 BaseListHelper 加载第一页
 */
public abstract class SwipeListActivity extends BaseActivity implements IBaseListInterface {

    protected BaseListHelper listHelper;

    public void initView() {
    }

    public boolean enableRefresh() {
        return true;
    }

    public boolean enableLoadMore() {
        return true;
    }

    public abstract CardFactory getCardFactory();

    public RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(this);
    }

    @Override
    protected void initData(Bundle bundle) {
        super.initData(bundle);
        // initView runs before listHelper exists, so overrides must not use it.
        initView();
        listHelper = new BaseListHelper(this, this);
        listHelper.setup(findViewById(R.id.recycler_view), getLayoutManager(), getCardFactory());
        // layout_state may be missing; a null state layout is then passed through.
        listHelper.setStateLayout(findViewById(R.id.layout_state));
        SwipeRefreshLayout refreshLayout = findViewById(R.id.layout_refresh);
        if (refreshLayout != null) {
            // When refresh is off the view is disabled as well as detached, so pulling does
            // nothing.
            refreshLayout.setEnabled(enableRefresh());
            listHelper.setRefreshLayout(enableRefresh() ? refreshLayout : null);
        }
        listHelper.setLoadEnabled(enableLoadMore());
        // Always loads page one at creation; this class has no auto-load switch.
        listHelper.loadData(null, true);
    }
}
