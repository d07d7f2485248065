package com.galvivo.views.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.base.model.proto.ApiResultProto;
import com.dandanaixc.androie.R;
import com.galvivo.adapter.core.CardFactory;
import com.galvivo.adapter.core.CardItem;
import com.galvivo.base.BaseListHelper;
import com.galvivo.base.IBaseListInterface;
import com.galvivo.views.StatefulLayout;
import com.google.protobuf.InvalidProtocolBufferException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 列表分页：布局里的 recycler_view 与 layout_state 交给 BaseListHelper；有请求地址时视图建好即加载第一页。
 * 地址含 /proto/ 的接口应答 protobuf ApiResult，交给 parseResult，否则 JSON 交给 requestSearchPage
 */
public abstract class PagerListFragment extends PagerFragment implements IBaseListInterface {
    protected BaseListHelper listHelper;
    protected ListViews views;

    public boolean isPreloadEnabled() {
        return true;
    }

    public boolean isStatefulEnabled() {
        return true;
    }

    public abstract CardFactory getCardFactory();

    public RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(getContext());
    }

    @Nullable
    public List<CardItem> parseResult(@NonNull ApiResultProto.ApiResult result) throws InvalidProtocolBufferException {
        return null;
    }

    public List<CardItem> requestSearchPage(String response) {
        return null;
    }

    public Map<String, String> getCacheHeaders() {
        return new HashMap<>();
    }

    @Override
    public void initViews() {
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        views = new ListViews(view);
        listHelper = new BaseListHelper(getContext(), this);
        listHelper.setup(views.recyclerView, getLayoutManager(), getCardFactory());
        if (isStatefulEnabled())
            listHelper.setStateLayout(views.stateLayout);
        super.onViewCreated(view, savedInstanceState);
        if (getRequestUrl() != null)
            listHelper.loadPage(1, true);
    }

    @Override
    public boolean isProtoResponse() {
        return getRequestUrl() != null && getRequestUrl().contains("/proto/");
    }

    @Override
    public List<CardItem> parseProto(byte[] body) throws Exception {
        return parseResult(ApiResultProto.ApiResult.parseFrom(body));
    }

    @Override
    public List<CardItem> parseData(String json) {
        return requestSearchPage(json);
    }

    @Override
    public void onLoadFinished() {
    }

    public static class ListViews {
        public RecyclerView recyclerView;
        public StatefulLayout stateLayout;

        ListViews(View rootView) {
            recyclerView = rootView.findViewById(R.id.recycler_view);
            stateLayout = rootView.findViewById(R.id.layout_state);
        }
    }
}
