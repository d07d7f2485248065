/*
 * Shows dramas as a horizontal strip of cards. loadDrama asks DramaApi for dramas and passes this
 * view as the callback. showDramas then turns the result into cards, replaces the adapter's items
 * and scrolls back to the first card. Pull refresh, load more and the empty view are all off, so
 * the layout hides itself when no dramas arrive. Every drama becomes one card of type 48 from the
 * shared card factory.
 */
package com.galvivo.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dandanaixc.androie.R;
import com.galvivo.adapter.core.CardFactory;
import com.galvivo.adapter.core.CardItem;
import com.galvivo.base.BaseListLayout;

import java.util.ArrayList;
import java.util.List;

import api.DramaApi;
import utils.CollectionUtils;
import com.galvivo.request.net.data.DramaBean;
import app.tab.CardFactories;
import utils.JsonParser;

public class FollowDramaLayout extends BaseListLayout implements DramaApi.DramaCallback {

    public FollowDramaLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onRefresh() {
        loadDrama();
    }

    @Override
    public CardFactory getCardFactory() {
        return CardFactories.getFactory();
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        return layoutManager;
    }


    @Override
    public String getRequestUrl() {
        // Null because the list is filled through DramaApi and its callback, not from a URL.
        return null;
    }

    @Override
    public List<CardItem> parseCardItems(String json) {
        List<CardItem> cardItems = new ArrayList<>();
        List<DramaBean> dramas = JsonParser.getInstance().fromJsonList(json, DramaBean.class);
        for (int i = 0; i < dramas.size(); i++) {
            CardItem cardItem = new CardItem();
            cardItem.setData(dramas.get(i));
            cardItem.setType(48);
            cardItems.add(cardItem);
        }
        return cardItems;
    }

    @Override
    public boolean isPullRefreshEnabled() {
        return false;
    }

    @Override
    public boolean isLoadMoreEnabled() {
        return false;
    }

    @Override
    public boolean isEmptyViewEnabled() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.follow_drama_layout;
    }

    public void loadDrama() {
        DramaApi.fetchDramas(0, 20, this);
    }

    @Override
    public void showDramas(List<DramaBean> dramas) {
        // Visibility is set from the list first, so a null or empty result hides the whole strip.
        setVisibility(CollectionUtils.isEmpty(dramas) ? GONE : VISIBLE);
        // The beans are serialized to JSON and parsed back through parseCardItems, so both paths
        // build cards the same way.
        listHelper.getAdapter().setItems(parseCardItems(JsonParser.getInstance().toJson(dramas)));
        listHelper.getRecyclerView().scrollToPosition(0);
    }
}
