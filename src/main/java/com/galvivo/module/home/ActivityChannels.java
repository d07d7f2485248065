/*
 * Shows a grid of channel categories fetched once from the category endpoint, with refresh and
 * load-more turned off, so the list is requested a single time at a page size of 100. The base
 * list activity drives the flow: it calls getLayoutId and initView, requests getRequestUrl, and
 * passes the response text to parseData. It then renders the returned CardItems through
 * getCardFactory in the grid from getLayoutManager, while the back area finishes the activity.
 */
package com.galvivo.module.home;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.helper.ScreenLayout;
import app.tab.CardFactories;

import com.dandanaixc.androie.R;
import com.galvivo.adapter.core.CardFactory;
import com.galvivo.adapter.core.CardItem;
import com.galvivo.base.SwipeListActivity;
import com.galvivo.request.net.data.ChannelItem;
import com.galvivo.views.StatefulLayout;

import model.ApiResponse;

import utils.JsonParser;

import java.util.ArrayList;
import java.util.List;

public class ActivityChannels extends SwipeListActivity implements View.OnClickListener {

    /**
     * Looks up the screen's views from the activity's inflated layout, so it must be built after
     * the content view is set, as initView does.
     */
    class ChannelsViewHolder {
        LinearLayout backLayout;
        TextView titleView;
        RecyclerView recyclerView;
        SwipeRefreshLayout refreshLayout;
        StatefulLayout stateLayout;

        ChannelsViewHolder(Activity activity) {
            backLayout = activity.findViewById(R.id.layout_back);
            titleView = activity.findViewById(R.id.tv_title);
            recyclerView = activity.findViewById(R.id.recycler_view);
            refreshLayout = activity.findViewById(R.id.layout_refresh);
            stateLayout = activity.findViewById(R.id.layout_state);
        }
    }
    private ChannelsViewHolder viewHolder;

    @Override
    public int getLayoutId() {
        return R.layout.activity_channels;
    }
    @Override
    public void initView() {
        viewHolder = new ChannelsViewHolder(this);
        viewHolder.backLayout.setOnClickListener(this);
    }
    @Override
    public boolean enableRefresh() {
        return false;
    }
    @Override
    public boolean enableLoadMore() {
        return false;
    }
    @Override
    public String getRequestUrl() {
        return "/api/v3/drama/getCategory?orderBy=type_id";
    }
    @Override
    public int getPageSize() {
        return 100;
    }
    /**
     * Unwraps the response's data field by serializing it back to JSON and parsing that as a
     * ChannelItem list. Items whose type is 2 or whose status is 0 are dropped, and each remaining
     * item becomes a CardItem with view type 17 in server order. For example, three items with
     * types 1, 2, 1 and statuses 1, 1, 0 yield one card.
     */
    @Override
    public List<CardItem> parseData(String json) {
        List<CardItem> itemList = new ArrayList<>();
        ApiResponse response = JsonParser.getInstance().fromJson(json, ApiResponse.class);
        String dataJson = JsonParser.getInstance().toJson(response.getData());

        List<ChannelItem> list = JsonParser.getInstance().fromJsonList(dataJson, ChannelItem.class);
        for (int i = 0; i < list.size(); i ++) {
            if (list.get(i).getType().shortValue() == 2) {
                continue;
            }
            if (list.get(i).getStatus().shortValue() == 0) {
                continue;
            }
            itemList.add(new CardItem(17, list.get(i)));
        }
        return itemList;
    }

    @Override
    public CardFactory getCardFactory() {
        return CardFactories.getInstance();
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        // Column count comes from the shared screen layout helper's wide span.
        return new GridLayoutManager(getBaseContext(), ScreenLayout.getInstance().getWideSpan());
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.layout_back) {
            finish();
        }
    }

}
