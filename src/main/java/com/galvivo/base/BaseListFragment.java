/*
 * Fragment that connects its layout's list views to a BaseListHelper and acts as that helper's
 * host through IBaseListInterface. onViewCreated builds the holder and the helper and configures
 * refresh, header and load-more. It then runs the base setup and adds a scroll listener that
 * prefetches the next page. onResume starts the first load once per created view, while pause,
 * hide and resume events drive the optional inline player hooks. Subclasses change behaviour by
 * overriding the small hook methods.
 */
package com.galvivo.base;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dandanaixc.androie.R;
import com.galvivo.adapter.core.CardFactory;
import com.galvivo.adapter.core.CardItem;
import com.galvivo.views.StatefulLayout;
import com.galvivo.views.fragment.PagerTag;

import java.util.List;

import app.tab.CardFactories;

/**
 * 列表页 Fragment：布局中需有 recycler_view（或 list）、layout_state（或 stateful_layout，StatefulLayout，即 contentView），可选 layout_refresh；
 * 第一次显示（onResume）时由 loadData 交 BaseListHelper 加载第一页
 */
public abstract class BaseListFragment extends BaseFragment implements IBaseListInterface {

    /**
     * Finds each view by either of two ids, preferring recycler_view and layout_state; contentView
     * is the same object as stateLayout.
     */
    public static class ListViewHolder {
        public RecyclerView recyclerView;
        public View contentView;
        public StatefulLayout stateLayout;

        ListViewHolder(View root) {
            recyclerView = root.findViewById(R.id.recycler_view);
            if (recyclerView == null) recyclerView = root.findViewById(R.id.list);
            stateLayout = root.findViewById(R.id.layout_state);
            if (stateLayout == null) stateLayout = root.findViewById(R.id.stateful_layout);
            contentView = stateLayout;
        }
    }

    public ListViewHolder holder;
    protected BaseListHelper listHelper;
    protected PagerTag pagerTag;
    protected float dp;
    /**
     * True once the first page has been requested for the current view.
     */
    private boolean loaded;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_base_list;
    }

    public void setPagerTag(PagerTag pagerTag) {
        this.pagerTag = pagerTag;
    }

    public View getHeaderView() {
        return null;
    }

    public CardFactory getCardFactory() {
        return CardFactories.getInstance();
    }

    public RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(getContext());
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        dp = getResources().getDisplayMetrics().density;
        holder = new ListViewHolder(view);
        listHelper = new BaseListHelper(getContext(), this);
        loaded = false; // 新建的视图（如 ViewPager 销毁后重建）要重新加载
        listHelper.setup(holder.recyclerView, getLayoutManager(), getCardFactory());
        listHelper.setStateLayout(holder.stateLayout);
        // The lookup result is passed as is, so a layout without layout_refresh gives the helper
        // null and therefore no pull-to-refresh.
        listHelper.setRefreshLayout(view.findViewById(R.id.layout_refresh));
        if (view.findViewById(R.id.layout_refresh) != null) {
            view.findViewById(R.id.layout_refresh).setEnabled(enableRefresh());
            ((SwipeRefreshLayout) view.findViewById(R.id.layout_refresh)).setOnRefreshListener(this::onRefresh);
        }
        View header = getHeaderView();
        if (header != null) {
            listHelper.setHeaderView(header);
        }
        // Must follow setup, because the footer needs the layout manager and recycler view stored
        // there.
        listHelper.setLoadEnabled(isLoadMoreEnabled());
        super.onViewCreated(view, savedInstanceState);// initView 等在列表就绪之后
        // Only downward scrolls with a LinearLayoutManager or a subclass can trigger it, and only
        // while the helper has more pages and is idle; e.g. with 20 items and a last count of 1 it
        // fires once position 19 is visible.
        holder.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
                // 剩 getLoadMoreLastCount() 项时预加载下一页
                if (dy > 0 && isLoadMoreEnabled() && rv.getLayoutManager() instanceof LinearLayoutManager && listHelper.hasMore() && !listHelper.isLoading()
                        && ((LinearLayoutManager) rv.getLayoutManager()).findLastVisibleItemPosition() >= rv.getAdapter().getItemCount() - getLoadMoreLastCount()) {
                    listHelper.onLoadMore();
                }
            }
        });
        initFloatPlayer();
    }

    /** 剩几项时加载更多 */
    public int getLoadMoreLastCount() {
        return 1;
    }

    /** 列表内联播放的浮动播放器 */
    public void initFloatPlayer() {
    }

    public void pausePlayer() {
    }

    public void resumePlayer() {
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing the player whenever the fragment pauses stops inline playback from continuing in
        // the background.
        pausePlayer();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding and showing through fragment transactions does not call onPause or onResume, so
        // the player is handled here as well.
        if (hidden) pausePlayer(); else resumePlayer();
    }

    /** 是否可下拉刷新 */
    public boolean enableRefresh() {
        return true;
    }

    /** 下拉刷新：重新加载第一页（子类可再刷新别的） */
    public void onRefresh() {
        listHelper.onRefresh();
    }

    public boolean isCacheEnabled() {
        return true;
    }

    public boolean isLoadMoreEnabled() {
        return true;
    }

    public List<CardItem> getDataList() {
        return listHelper.getDataList();
    }

    public void notifyDataSetChanged() {
        listHelper.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
        resumePlayer();
        // The flag is reset in onViewCreated, so a recreated view loads again, while later resumes
        // of the same view do not.
        if (!loaded) {
            loaded = true;
            loadData();
        }
    }

    /** 第一次显示时加载第一页 */
    protected void loadData() {
        // No extra parameters, and the loading state is shown first.
        listHelper.loadData(null, true);
    }
}
