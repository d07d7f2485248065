/*
 * Shows a filterable drama list. Each request merges the menu bar's filter choices with fixed base
 * parameters given when the screen is launched. launch packs those parameters and a type id into
 * the start bundle, and initViews and onViewCreated read them back from the hosting activity's
 * intent, so the keys "baseParams" and "typeId1" must match in both places. getRequestParams
 * builds every request, and parseItems turns every response into cards. When filters change,
 * updateFilters passes them to the superclass first and then refreshes the menu bar itself.
 */
package com.galvivo.module;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dandanaixc.androie.R;
import com.galvivo.MainTabActivity;
import com.galvivo.adapter.core.CardItem;
import com.galvivo.base.CommonFragmentActivity;
import com.galvivo.module.search.ActivitySearch;
import com.galvivo.request.net.data.DramaListResponse;
import com.galvivo.views.StatefulLayout;
import com.galvivo.views.filter.FilterItem;
import com.galvivo.views.filter.FilterMenuBarViewN;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.helper.AppContext;
import app.tab.TabFactory;

import app.display.StatusBarUtils;

import utils.JsonParser;

public class FragmentFilterAll extends FragmentMoviesFilter implements View.OnClickListener {

    private FilterViews views;

    /**
     * The type id is stored under "typeId1", apart from any "typeId" entry inside params, which
     * getRequestParams may strip later.
     */
    public static void launch(Context context, int typeId, HashMap<String, String> params) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("baseParams", params);
        bundle.putInt("typeId1", typeId);
        CommonFragmentActivity.startFragment(context, FragmentFilterAll.class, bundle);
    }

    @Override
    public List<CardItem> parseItems(String data) {
        // Every element of the response list becomes a card of view type 800. A null response,
        // data block or list yields an empty list, not null.
        List<CardItem> items = new ArrayList<>();
        DramaListResponse response = JsonParser.getInstance().fromJson(data, DramaListResponse.class);
        if (response != null && response.getData() != null && response.getData().getList() != null) {
            for (int i = 0; i < response.getData().getList().size(); i++) {
                items.add(new CardItem(800, response.getData().getList().get(i)));
            }
        }
        return items;
    }

    @Override
    public void initViews() {
        views = new FilterViews(getRootView());
        views.filterMenuBar.setOnMenuListener(this);

        // The assignment inside the call sets the field even when the extra is absent, so
        // baseParams can be null here. getRequestParams replaces a null with an empty map.
        setBaseParams(baseParams = (HashMap<String, String>) getActivity().getIntent().getSerializableExtra("baseParams"));
    }

    @Override
    public Map<String, String> getRequestParams() {
        // This map holds the filter selections. Values from baseParams are copied over it
        // afterwards, so a base key wins over a filter key of the same name.
        Map<String, String> map = super.getRequestParams();
        if (baseParams == null) {
            baseParams = new HashMap<>();
        }
        // once the filter supplies its own params, the base type and order are dropped
        if(map != null){
            // These removals change the field itself, so once a request has filter params, the
            // base type and order stay gone for every later request. Example: base {typeId=3,
            // orderBy=hot} with filters {area=1} gives {area=1}; if the superclass returns null,
            // the result is {typeId=3, orderBy=hot}.
            baseParams.remove("typeId");
            baseParams.remove("orderBy");
        }

        if (map == null) {
            map = new HashMap<>();
        }
        for (String key : baseParams.keySet()) {
            map.put(key, baseParams.get(key));
        }
        // Both search fields map onto "searchKeys". When both are set, searchActor is written last
        // and wins.
        if(!TextUtils.isEmpty(baseParams.get("searchTag"))){
            map.put("searchKeys", baseParams.get("searchTag"));
        }
        if(!TextUtils.isEmpty(baseParams.get("searchActor"))){
            map.put("searchKeys", baseParams.get("searchActor"));
        }
        return map;
    }

    public void setBaseParams(HashMap<String, String> params) {
        if(params == null){
            return;
        }
        baseParams = params;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_all_filter;
    }

    @Override
    public String getRequestUrl() {
        return "/api/v3/drama/list";
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.iv_back){
            getActivity().finish();
        }
        if(v.getId() == R.id.iv_search){
            ActivitySearch.start(getContext());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // views is assigned in initViews, and these calls need that to have happened before this
        // point.
        views.backButton.setOnClickListener(this);
        views.searchButton.setOnClickListener(this);
        // Defaults to 0 when the launching intent carries no "typeId1".
        int typeId = getActivity().getIntent().getIntExtra("typeId1", 0);
        setTypeId(typeId);
        // Inside the main tab screen there is nothing to go back to, so the back arrow is hidden.
        if(getActivity() instanceof MainTabActivity){
            views.backButton.setVisibility(View.GONE);
        }
        // Top padding clears the status bar, and bottom padding clears the activity's tab bar.
        view.setPadding(0, StatusBarUtils.getStatusBarHeight(AppContext.getContext()),
                0, TabFactory.getActivityTabHeight(getActivity()));
    }

    @Override
    public void updateFilters(Map<String, FilterItem> sub) {
        super.updateFilters(sub);
        views.filterMenuBar.setFilterData(sub);
    }

    /**
     * Holds the views looked up once by id from the fragment's root layout.
     */
    class FilterViews {
        ImageView backButton;
        TextView titleView;
        ImageView searchButton;
        RelativeLayout topLayout;
        RecyclerView recyclerView;
        StatefulLayout stateLayout;
        SwipeRefreshLayout refreshLayout;
        FilterMenuBarViewN filterMenuBar;
        LinearLayout mainHeader;

        FilterViews(View view) {
            backButton = view.findViewById(R.id.iv_back);
            titleView = view.findViewById(R.id.tv_title);
            searchButton = view.findViewById(R.id.iv_search);
            topLayout = view.findViewById(R.id.layout_top);
            recyclerView = view.findViewById(R.id.recycler_view);
            stateLayout = view.findViewById(R.id.layout_state);
            refreshLayout = view.findViewById(R.id.layout_refresh);
            filterMenuBar = view.findViewById(R.id.filter_menu_bar);
            mainHeader = view.findViewById(R.id.layout_main_header);
        }
    }
}
