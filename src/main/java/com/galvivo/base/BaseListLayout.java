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
import com.galvivo.adapter.core.CardFactory;
import com.galvivo.adapter.core.CardItem;
import com.galvivo.request.net.data.JsonResponse;
import com.galvivo.views.StatefulLayout;
import com.google.gson.JsonElement;

import java.util.List;

import app.tab.CardFactories;

/**
 * 列表视图：布局中需有 recycler_view、layout_state（StatefulLayout），可选 layout_refresh；
 * 不自动加载，由使用者调 pageLoader.loadPage
 */
public abstract class BaseListLayout extends FrameLayout implements IBaseListInterface {

    public static class StatusHolder {
        public StatefulLayout statusView;
        public RecyclerView recyclerView;

        StatusHolder(View root) {
            statusView = root.findViewById(R.id.layout_state);
            recyclerView = root.findViewById(R.id.recycler_view);
        }
    }

    protected StatusHolder statusHolder;
    protected BaseListHelper pageLoader;

    public BaseListLayout(Context context) {
        this(context, null);
    }

    public BaseListLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseListLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        View root = LayoutInflater.from(context).inflate(getLayoutId(), this, true);
        statusHolder = new StatusHolder(root);
        pageLoader = new BaseListHelper(context, this);
        pageLoader.setup(statusHolder.recyclerView, getLayoutManager(), getCardFactory());
        pageLoader.setStateLayout(statusHolder.statusView);
        if (isRefreshEnabled()) {
            pageLoader.setRefreshLayout((SwipeRefreshLayout) root.findViewById(R.id.layout_refresh));
        }
        View header = getHeaderView();
        if (header != null) {
            pageLoader.setHeaderView(header);
        }
        pageLoader.setLoadEnabled(isLoadMoreEnabled(), getFooterView());
        initViews();
    }

    public abstract int getLayoutId();

    /** json 为应答的 data 部分 */
    public abstract List<CardItem> parseCards(String json);

    @Override
    public List<CardItem> parseData(String json) {
        JsonResponse response = new JsonResponse(json);
        if (!response.isSuccess()) {
            throw new IllegalStateException(response.getMessage());
        }
        return parseCards(String.valueOf(response.getData(JsonElement.class)));
    }

    public void initViews() {
    }

    /** 列表上方另有标题栏 */
    public boolean isHeaderEnabled() {
        return false;
    }

    public boolean isLoadMoreEnabled() {
        return false;
    }

    public boolean isRefreshEnabled() {
        return false;
    }

    public View getHeaderView() {
        return null;
    }

    public View getFooterView() {
        return null;
    }

    public CardFactory getCardFactory() {
        return CardFactories.getInstance();
    }

    public RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(getContext());
    }

    /** 加载出错：type 0 为第一页，1 为后面的页 */
    public void onError(int type, Throwable error) {
    }

    @Override
    public void onLoadError(int page, Throwable error) {
        onError(page == 1 ? 0 : 1, error);
    }
}
