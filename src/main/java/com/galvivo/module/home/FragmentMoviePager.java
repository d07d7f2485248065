/*
 * Movie list page for the home pager, built on the filter fragment: it requests the drama list
 * endpoint with the common episode headers and, for category pages, a typeId1 parameter, and turns
 * each returned drama into a CardItem with view type 800. The page's HomePageData, read from
 * pagerTag, supplies the type id at view creation. Filter parameters are cleared at creation and
 * at destroy, so each page starts unfiltered. initData must run before parseData, since it sets
 * the Gson used there.
 */
package com.galvivo.module.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.dandanaixc.androie.R;
import com.google.gson.Gson;
import com.galvivo.adapter.core.CardItem;
import com.galvivo.module.FragmentMoviesFilter;
import com.galvivo.request.net.data.DramaListResponse;
import com.galvivo.request.utils.EpisodeUtils;
import com.galvivo.views.SearchScrollingBehavior;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import utils.GsonProvider;

@Deprecated
public class FragmentMoviePager extends FragmentMoviesFilter {
    private CoordinatorLayout coordinatorLayout;
    private SearchScrollingBehavior scrollBehavior;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_movies_list;
    }

    @Override
    public View getHeaderView() {
        return LayoutInflater.from(getContext()).inflate(R.layout.fragment_movies_pager_header, null);
    }

    /**
     * Resets both the list position and the coordinator scroll behavior; scrollBehavior is only
     * assigned in onViewCreated when a pagerTag exists.
     */
    public void scrollToTop() {
        holder.recyclerView.scrollToPosition(0);
        scrollBehavior.reset();
    }


    /**
     * A null response, data or list yields an empty list rather than an error.
     */
    @Override
    public List<CardItem> parseData(String json) {
        List<CardItem> itemList = new ArrayList<>();
        DramaListResponse response = gson.fromJson(json, DramaListResponse.class);
        if (response == null || response.getData() == null ||
                response.getData().getList() == null) {
            return itemList;
        }
        for (int i = 0; i < response.getData().getList().size(); i ++) {
            itemList.add(new CardItem(800, response.getData().getList().get(i)));
        }

        return itemList;
    }

    @Override
    public String getRequestUrl() {
        return "/api/v3/drama/list";
    }

    @Override
    public Map<String, String> getHeaderParams() {
        Map<String, String> params = super.getHeaderParams();
        if (params == null) {
            params = new HashMap<>();
        }
        params.putAll(EpisodeUtils.getCommonHeaders());

        return params;
    }

    /**
     * Reuses the parent's map, or a new one, and keeps it in the field; typeId1 is only added for
     * category pages, so a typeId of 3 is sent as "3".
     */
    @Override
    public Map<String, String> getRequestParams() {
        requestParams = super.getRequestParams();
        if (requestParams == null) {
            requestParams = new HashMap<>();
        }

        if(pagerTag == null) {
            return requestParams;
        }
        HomePageData pageData = (HomePageData) pagerTag.obj;
        if(pageData.pageType == HomePageData.PAGE_TYPE_CATEGORY) {
            requestParams.put("typeId1", pageData.typeId + "");
        }
        return requestParams;
    }

    private Gson gson;
    private Map<String, String> requestParams;

    @Override
    public void initData() {
        gson = GsonProvider.getGson();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if(pagerTag == null) {
            return;
        }

        // The content view's layout params must be coordinator params holding a
        // SearchScrollingBehavior, or the casts fail.
        coordinatorLayout = view.findViewById(R.id.coordinator_layout);
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) holder.contentView.getLayoutParams();
        scrollBehavior = (SearchScrollingBehavior) layoutParams.getBehavior();
        HomePageData pageData = (HomePageData) pagerTag.obj;
        setTypeId(pageData.typeId);

        if (filterParams != null) {
            filterParams.clear();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (filterParams != null) {
            filterParams.clear();
        }
    }
}
