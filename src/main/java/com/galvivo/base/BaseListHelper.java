package com.galvivo.base;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.galvivo.adapter.RecyclerListAdapter;
import com.galvivo.adapter.core.CardFactory;
import com.galvivo.adapter.core.CardItem;
import com.galvivo.request.utils.ApiCallback;
import com.galvivo.request.utils.ApiClient;
import com.galvivo.views.StatefulLayout;
import com.galvivo.views.widgets.AbsStatefulLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 列表加载器（各列表宿主共用）：按页向宿主的相对地址请求（带宿主的参数、请求头与 page/pagesize），
 * 交给宿主的 parseData 解析成卡片；第一页替换列表，后续页追加。
 * 第一页为空显示空状态，第一页失败且列表为空显示出错（点击重试）；后续页失败只改底部为“加载失败”，页码不变。
 * 解析出的条数不足一页即没有更多。
 */
public class BaseListHelper implements RecyclerListAdapter.LoadMoreListener, SwipeRefreshLayout.OnRefreshListener {

    public enum RequestType {
        REQUEST_GET, REQUEST_POST, REQUEST_LOCAL
    }

    private final IBaseListInterface host;
    private final RecyclerListAdapter adapter;
    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    private SwipeRefreshLayout refreshLayout;
    private StatefulLayout stateLayout;
    private Map<String, String> extraParams;
    private int page;
    private boolean hasMore = true;
    private boolean loading;
    private int requestSeq;

    public BaseListHelper(Context context, IBaseListInterface host) {
        this.host = host;
        this.adapter = new RecyclerListAdapter(context);
        adapter.setListInterface(host);
    }

    public void setup(RecyclerView recyclerView, RecyclerView.LayoutManager layoutManager, CardFactory factory) {
        this.recyclerView = recyclerView;
        this.layoutManager = layoutManager;
        adapter.setCardFactory(factory);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    /** 下拉刷新；传 null 则关闭 */
    public void setRefreshLayout(SwipeRefreshLayout refreshLayout) {
        this.refreshLayout = refreshLayout;
        if (refreshLayout != null) {
            refreshLayout.setOnRefreshListener(this);
        }
    }

    public void setStateLayout(StatefulLayout stateLayout) {
        this.stateLayout = stateLayout;
    }

    public void setHeaderView(View headerView) {
        adapter.setHeaderView(layoutManager, headerView);
    }

    /** 上拉加载更多（底部视图为 footerView，null 用默认的 load_more_footer） */
    public void setLoadEnabled(boolean enabled, View footerView) {
        if (enabled) {
            adapter.setFooterView(layoutManager, recyclerView, footerView);
            adapter.setLoadMoreListener(this);
        } else {
            adapter.setLoadMoreListener(null);
            adapter.setLoadState(RecyclerListAdapter.ELoadState.GONE);
        }
    }

    public void setLoadEnabled(boolean enabled) {
        setLoadEnabled(enabled, null);
    }

    /** 重新加载第一页；params 为附加请求参数（可为 null），showLoading 为 true 时先显示加载中 */
    public void loadData(Map<String, String> params, boolean showLoading) {
        extraParams = params;
        if (showLoading) {
            showState(AbsStatefulLayout.State.PROGRESS);
        }
        loadPage(1, true);
    }

    public void refresh(Map<String, String> params, boolean showLoading) {
        loadData(params, showLoading);
    }

    @Override
    public void onRefresh() {
        loadPage(1, true);
    }

    @Override
    public void onLoadMore() {
        if (hasMore) {
            loadPage(page + 1, false);
        } else {
            adapter.setLoadState(RecyclerListAdapter.ELoadState.EMPTY);
        }
    }

    /** 加载第 page 页；refresh 为 true 时结果替换列表（正在加载的旧请求作废） */
    public void loadPage(int page, boolean refresh) {
        if (loading && !refresh) {
            return;
        }
        final int seq = ++requestSeq;
        final int pageNo = page;
        loading = true;
        if (adapter.getItems().isEmpty() && (refreshLayout == null || !refreshLayout.isRefreshing())) {
            showState(AbsStatefulLayout.State.PROGRESS);
        }
        if (host.getRequestType() == RequestType.REQUEST_LOCAL) {
            onResponse(seq, pageNo, refresh, null);
            return;
        }
        Map<String, String> params = new HashMap<>();
        putAll(params, host.getRequestParams());
        putAll(params, extraParams);
        String[] names = host.getPageParamsNames();
        params.put(names[0], String.valueOf(pageNo));
        params.put(names[1], String.valueOf(host.getPageSize()));
        ApiCallback<String> callback = new ApiCallback<String>() {
            @Override
            public void onSuccess(String data) {
                onResponse(seq, pageNo, refresh, data);
            }

            @Override
            public void onError(Throwable error) {
                BaseListHelper.this.onFailure(seq, pageNo, error);
            }
        };
        if (host.isProtoResponse()) {
            ApiClient.getInstance().getBytes(host.getRequestUrl(), params, host.getHeaderParams(), new ApiCallback<byte[]>() {
                @Override
                public void onSuccess(byte[] data) {
                    onResponse(seq, pageNo, refresh, data);
                }

                @Override
                public void onError(Throwable error) {
                    BaseListHelper.this.onFailure(seq, pageNo, error);
                }
            });
        } else if (host.getRequestType() == RequestType.REQUEST_POST) {
            ApiClient.getInstance().post(host.getRequestUrl(), params, host.getHeaderParams(), callback);
        } else {
            ApiClient.getInstance().get(host.getRequestUrl(), params, host.getHeaderParams(), callback);
        }
    }

    // 参数值可能不是 String（如 Boolean），一律转成文字
    @SuppressWarnings({"rawtypes", "unchecked"})
    private static void putAll(Map<String, String> to, Map from) {
        if (from == null) return;
        for (Map.Entry e : (Iterable<Map.Entry>) from.entrySet()) {
            if (e.getValue() != null) to.put(String.valueOf(e.getKey()), String.valueOf(e.getValue()));
        }
    }

    private void onResponse(int seq, int pageNo, boolean refresh, Object body) {
        if (seq != requestSeq) return;
        List<CardItem> cards;
        try {
            cards = body instanceof byte[] ? host.parseProto((byte[]) body) : host.parseData((String) body);
        } catch (Exception e) {
            onFailure(seq, pageNo, e);
            return;
        }
        if (cards == null) cards = new ArrayList<>();
        loading = false;
        page = pageNo;
        hasMore = host.getRequestType() != RequestType.REQUEST_LOCAL && cards.size() >= host.getPageSize();
        if (refresh || pageNo == 1) {
            adapter.setItems(cards);
        } else {
            adapter.appendItems(cards);
        }
        stopRefreshing();
        showState(adapter.getItems().isEmpty() ? AbsStatefulLayout.State.EMPTY : AbsStatefulLayout.State.CONTENT);
        adapter.setLoadState(hasMore ? RecyclerListAdapter.ELoadState.READY : RecyclerListAdapter.ELoadState.EMPTY);
        host.onLoadFinished();
    }

    private void onFailure(int seq, int pageNo, Throwable error) {
        if (seq != requestSeq) return;
        loading = false;
        stopRefreshing();
        if (adapter.getItems().isEmpty()) {
            if (stateLayout != null) {
                stateLayout.showError(v -> loadPage(1, true));
            }
        } else {
            showState(AbsStatefulLayout.State.CONTENT);
        }
        adapter.setLoadState(RecyclerListAdapter.ELoadState.FAILED);
        host.onLoadError(pageNo, error);
    }

    private void stopRefreshing() {
        if (refreshLayout != null) refreshLayout.setRefreshing(false);
    }

    public void showState(AbsStatefulLayout.State state) {
        if (stateLayout != null) stateLayout.showState(state);
    }

    public boolean hasMore() {
        return hasMore;
    }

    public boolean isLoading() {
        return loading;
    }

    public int getPage() {
        return page;
    }

    public int getCurrentPage() {
        return page;
    }

    public List<CardItem> getItems() {
        return adapter.getItems();
    }

    public List<CardItem> getDataList() {
        return adapter.getItems();
    }

    public RecyclerListAdapter getAdapter() {
        return adapter;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }
}
