/*
 * Dialog that hosts a card list. onCreate sets the layout, builds a BaseListHelper on
 * recycler_view, and attaches the optional state, refresh and header views. It then sets
 * load-more, calls initView, and loads the first page when isAutoLoad is true. The dialog is the
 * helper's IBaseListInterface: it picks a local or GET request from the request url and routes
 * card events to onItemAction.
 */
package com.galvivo.base;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dandanaixc.androie.R;
import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardFactory;
import com.galvivo.views.StatefulLayout;

import app.tab.CardFactories;

/**
 * 列表对话框：布局（getLayoutId）中需有 recycler_view，可选 stateful_layout、layout_refresh；
 * 建好 BaseListHelper（mListHelper）与头视图后调用 initView，isAutoLoad 时加载第一页；
 * 请求地址为 "-" 时列表由 parseData(null) 在本地生成；卡片事件交给 onItemAction
 */
public abstract class BaseListDialog extends Dialog implements IBaseListInterface {

    protected BaseListHelper mListHelper;

    public BaseListDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        // The layout must contain recycler_view; it is passed straight to setup.
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        mListHelper = new BaseListHelper(getContext(), this);
        mListHelper.setup(recyclerView, getLayoutManager(), getCardFactory());
        View state = findViewById(R.id.stateful_layout);
        // A missing view, or one of another type, gives null, so the dialog then runs without a
        // state layout.
        mListHelper.setStateLayout(state instanceof StatefulLayout ? (StatefulLayout) state : null);
        // With refresh enabled, layout_refresh, if present, must be a SwipeRefreshLayout or the
        // cast fails.
        mListHelper.setRefreshLayout(isRefreshEnabled() ? (SwipeRefreshLayout) findViewById(R.id.layout_refresh) : null);
        // hasHeader is true by default but getHeaderView returns null, so by default no header is
        // added.
        View header = hasHeader() ? getHeaderView() : null;
        if (header != null) {
            mListHelper.setHeaderView(header);
        }
        mListHelper.setLoadEnabled(isLoadMoreEnabled());
        // initView runs after the helper is fully set up, so subclasses can use mListHelper, and
        // before the first load.
        initView();
        if (isAutoLoad()) {
            mListHelper.loadData(null, true);
        }
    }

    public abstract int getLayoutId();

    public abstract void initView();

    @Override
    public BaseListHelper.RequestType getRequestType() {
        // For example, a request url of "-" gives REQUEST_LOCAL; any other value, null included,
        // gives REQUEST_GET.
        return "-".equals(getRequestUrl()) ? BaseListHelper.RequestType.REQUEST_LOCAL : BaseListHelper.RequestType.REQUEST_GET;
    }

    public CardFactory<?, ?> getCardFactory() {
        return CardFactories.getDefault();
    }

    public RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(getContext());
    }

    public boolean hasHeader() {
        return true;
    }

    public View getHeaderView() {
        return null;
    }

    public boolean isRefreshEnabled() {
        return false;
    }

    public boolean isLoadMoreEnabled() {
        return false;
    }

    public boolean isAutoLoad() {
        return true;
    }

    @Override
    public void onItemEvent(int type, Object data, AbsCardItemView view) {
        onItemAction(type, data, view);
    }

    /** 卡片事件（卡片的 notifyItemAction 等）；子类覆写时先调 super */
    public void onItemAction(int type, Object data, AbsCardItemView view) {
    }
}
