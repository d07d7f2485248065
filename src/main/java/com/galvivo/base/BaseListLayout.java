/*
 * A FrameLayout that hosts a card list driven by BaseListHelper. The constructor inflates the
 * layout and wires the helper with optional state, refresh, header and footer views. It then calls
 * initData, which by default reloads page one. Parsing goes to parseCardItems. Load errors are
 * reduced to first page or later page before reaching onError. Card events go to the single
 * listener set through setOnCardEventListener.
 */
package com.galvivo.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dandanaixc.androie.R;
import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardFactory;
import com.galvivo.adapter.core.CardItem;
import com.galvivo.views.StatefulLayout;

import java.util.List;

import app.tab.CardFactories;

/**
 * 列表视图：布局（getLayoutId，-1 为 base_list_layout）中需有 recycler_view，可选 layout_state、layout_refresh；
 * 构造时建好 BaseListHelper（与头尾视图）后调用 initData；卡片事件交给 onCardItemAction
 */
public abstract class BaseListLayout extends FrameLayout implements IBaseListInterface {

    protected BaseListHelper listHelper;
    private OnCardEventListener cardEventListener;

    public BaseListLayout(Context context) {
        // Both shorter constructors delegate to the three-argument one, so the wiring runs once
        // whichever is used.
        this(context, null);
    }

    public BaseListLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseListLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // A layout id of 0 or less falls back to base_list_layout. getLayoutId, like every hook
        // below, runs before subclass field initializers, so it must not depend on them.
        View root = LayoutInflater.from(context).inflate(getLayoutId() > 0 ? getLayoutId() : R.layout.base_list_layout, this, true);
        RecyclerView recyclerView = root.findViewById(R.id.recycler_view);
        RecyclerView.LayoutManager layoutManager = getLayoutManager();
        listHelper = new BaseListHelper(context, this);
        listHelper.setup(recyclerView, layoutManager, getCardFactory());
        // With the state view enabled, the layout must hold layout_state as a StatefulLayout.
        listHelper.setStateLayout(isEmptyViewEnabled() ? (StatefulLayout) root.findViewById(R.id.layout_state) : null);
        listHelper.setRefreshLayout(isPullRefreshEnabled() ? (SwipeRefreshLayout) root.findViewById(R.id.layout_refresh) : null);
        // Header and footer are considered only when hasHeaderFooter or load-more is on; otherwise
        // getHeaderView and getFooterView are never called.
        if (hasHeaderFooter() || isLoadMoreEnabled()) {
            View header = getHeaderView();
            if (header != null) {
                listHelper.setHeaderView(header);
            }
            View footer = getFooterView();
            // With load-more on, the footer, possibly null, goes to the helper as the load-more
            // footer; otherwise a non-null footer is set directly on the adapter as a plain
            // footer.
            if (isLoadMoreEnabled()) {
                listHelper.setLoadEnabled(true, footer);
            } else if (footer != null) {
                listHelper.getAdapter().setFooterView(layoutManager, recyclerView, footer);
            }
        }
        // Runs at the end of construction, still before subclass field initializers, so an
        // override that reads subclass fields sees their default values.
        initData();
    }

    /** 构造完成时调用；默认加载第一页（onRefresh） */
    public void initData() {
        // Loading starts right away unless a subclass overrides this.
        onRefresh();
    }

    /** 重新加载第一页 */
    public void onRefresh() {
        listHelper.onRefresh();
    }

    public abstract List<CardItem> parseCardItems(String data);

    public abstract int getLayoutId();

    @Override
    public List<CardItem> parseData(String json) {
        return parseCardItems(json);
    }

    public CardFactory getCardFactory() {
        return CardFactories.getDefault();
    }

    public RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(getContext());
    }

    public boolean isPullRefreshEnabled() {
        return false;
    }

    /** 显示加载中/空/出错状态（layout_state） */
    public boolean isEmptyViewEnabled() {
        return true;
    }

    /** 上拉加载更多（底部为 getFooterView），打开时也加头视图 */
    public boolean isLoadMoreEnabled() {
        return false;
    }

    /** 列表上方另有标题栏 */
    public boolean isHeaderEnabled() {
        return false;
    }

    /** 加载出错：type 0 为第一页，1 为后面的页 */
    public void onError(int type, Throwable error) {
    }

    @Override
    public void onLoadError(int page, Throwable error) {
        // For example, page 1 gives type 0 and page 3 gives type 1.
        onError(page == 1 ? 0 : 1, error);
    }

    public boolean hasHeaderFooter() {
        return false;
    }

    public View getHeaderView() {
        return null;
    }

    public View getFooterView() {
        return null;
    }

    @Override
    public void onItemEvent(int type, Object data, AbsCardItemView view) {
        onCardItemAction(type, data, view);
    }

    /** 卡片事件：交给 setOnCardEventListener 设的监听者 */
    public void onCardItemAction(int action, Object data, AbsCardItemView view) {
        // Without a listener the event is dropped; the card view itself is never passed on.
        if (cardEventListener != null) {
            cardEventListener.onCardEvent(action, data);
        }
    }

    public void setOnCardEventListener(OnCardEventListener listener) {
        this.cardEventListener = listener;
    }

    public interface OnCardEventListener {
        void onCardEvent(int action, Object data);
    }
}
