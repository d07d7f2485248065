/*
 * Shows a grid of drama posters loaded from the drama list endpoint, under a header of dynamically
 * loaded cards. getHeaderView inflates the header and keeps it in headerLayout and cardWrap;
 * initViews then reads headerLayout, so it depends on getHeaderView having run first. Pull to
 * refresh reloads the list, tells each direct header child that implements OnRefreshListener to
 * refresh, and reloads the cards.
 */
package com.galvivo.module;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dandanaixc.androie.R;
import com.google.gson.Gson;
import com.galvivo.adapter.core.CardFactory;
import com.galvivo.adapter.core.CardItem;
import com.galvivo.base.BaseListFragment;
import com.galvivo.card.FeedIndexDynamicCardWrapImpl;
import com.galvivo.request.net.data.DramaListResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.tab.CardFactories;
import app.tab.TabFactory;

import app.display.StatusBarUtils;

import utils.GsonProvider;

import app.helper.AppContext;
import app.helper.OnRefreshListener;
import app.helper.ScreenLayout;

public class FragmentVips extends BaseListFragment {

    private Gson gson;

    private ViewGroup headerLayout;

    private FeedIndexDynamicCardWrapImpl cardWrap;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_vips;
    }

    @Override
    public void initViews() {
        gson = GsonProvider.getGson();

        // headerLayout is assigned only in getHeaderView, so this lookup needs the header to be
        // built already.
        cardWrap = headerLayout.findViewById(R.id.layout_cards);

        cardWrap.loadCards();
    }

    @Override
    public void onLoadError(int page, Throwable error) {
        // Any load error, on any page, switches the whole screen to the error state.
        holder.stateLayout.showError();
    }

    @Override
    public String getRequestUrl() {
        return "/api/v3/drama/list";
    }



    @Override
    public boolean isCacheEnabled() {
        return false;
    }


    @Override
    public List<CardItem> parseData(String json) {
        // Returns an empty list rather than null when the reply or its list is missing; each drama
        // becomes one card of view type 800.
        List<CardItem> data = new ArrayList<>();

        DramaListResponse resp = gson.fromJson(json,  DramaListResponse.class);

        if (null != resp) {
            if (null != resp.getData() && resp.getData().getList() != null) {
                for (int i = 0; i < resp.getData().getList().size(); i++) {
                    data.add(new CardItem(800, resp.getData().getList().get(i)));
                }
            }
        }

        return data;
    }

    @Override
    public CardFactory getCardFactory() {
        return CardFactories.getInstance();
    }

    @Override
    public View getHeaderView() {

        // Inflated without a parent, so layout parameters declared on the header's root element
        // are not applied here.
        headerLayout = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.fragment_vips_header, null);
        cardWrap = headerLayout.findViewById(R.id.layout_cards);
        return headerLayout;
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        // The column count comes from ScreenLayout's poster span.
        return new GridLayoutManager(getContext(),ScreenLayout.getInstance().getPosterSpan());
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        //刷新顶部
        if (headerLayout != null) {
            // Only direct children of the header are checked; nested views are not reached.
            for (int i = 0; i < headerLayout.getChildCount(); i++) {
                if (headerLayout.getChildAt(i) instanceof OnRefreshListener) {
                    ((OnRefreshListener) headerLayout.getChildAt(i)).onRefresh();
                }
            }
        }
        //刷新动态加载
        cardWrap.loadCards();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Pads the whole view by the status bar height on top and the tab bar height at the
        // bottom.
        view.setPadding(0, StatusBarUtils.getStatusBarHeight(AppContext.getContext()), 0, TabFactory.getActivityTabHeight(getActivity()));
    }

    @Override
    public Map<String, String> getRequestParams() {
        Map params = new HashMap<>();

        params.put("vodLock", Boolean.TRUE);

        return params;
    }
}
