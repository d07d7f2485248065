package com.galvivo.base;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dandanaixc.androie.R;
import com.galvivo.adapter.core.CardFactory;
import com.galvivo.adapter.core.CardItem;

import java.util.List;

/**
 * 列表 Fragment：布局里的 recycler_view / layout_state / layout_refresh 交给 BaseListHelper，视图建好后加载第一页
 */
public abstract class BaseListFragment extends BaseFragment implements IBaseListInterface {

    protected BaseListHelper listHelper;

    public abstract CardFactory getCardFactory();

    public RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(getContext());
    }

    public boolean isLoadMoreEnabled() {
        return true;
    }

    public boolean isRefreshEnabled() {
        return true;
    }

    public List<CardItem> getDataList() {
        return listHelper.getDataList();
    }

    public void notifyDataSetChanged() {
        listHelper.notifyDataSetChanged();
    }

    @Override
    protected void initData() {
        View root = getRootView();
        listHelper = new BaseListHelper(getContext(), this);
        listHelper.setup(root.findViewById(R.id.recycler_view), getLayoutManager(), getCardFactory());
        listHelper.setStateLayout(root.findViewById(R.id.layout_state));
        SwipeRefreshLayout refreshLayout = root.findViewById(R.id.layout_refresh);
        if (refreshLayout != null) {
            refreshLayout.setEnabled(isRefreshEnabled());
            listHelper.setRefreshLayout(isRefreshEnabled() ? refreshLayout : null);
        }
        listHelper.setLoadEnabled(isLoadMoreEnabled());
        listHelper.loadData(null, true);
    }
}
