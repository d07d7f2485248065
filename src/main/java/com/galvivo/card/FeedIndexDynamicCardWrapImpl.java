/*
 * Linear layout that fetches up to three locked dramas ordered by stars and fills itself with
 * type-800 cards of equal weight. loadCards sends the request. On success the reply is parsed, old
 * cards are removed and one card is added for each list entry.
 */
package com.galvivo.card;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItem;
import com.galvivo.request.net.data.DramaListResponse;
import com.galvivo.request.utils.ApiCallback;
import com.galvivo.request.utils.ApiClient;

import java.util.HashMap;
import java.util.Map;

import app.tab.CardFactories;
import utils.JsonParser;

/**
 * 列表顶部的推荐卡片：loadCards 取评分最高的几部会员影片，排成一行影片卡片（800）
 */
public class FeedIndexDynamicCardWrapImpl extends LinearLayout {

    public FeedIndexDynamicCardWrapImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadCards() {
        Map<String, String> params = new HashMap<>();
        params.put("vodLock", "true");
        params.put("orderBy", "stars");
        // Page size 3 caps the row at three cards.
        params.put("pagesize", "3");
        ApiClient.getInstance().get("/api/v3/drama/list", params, null, new ApiCallback<String>() {
            @Override
            public void onSuccess(String data) {
                DramaListResponse resp = JsonParser.getInstance().fromJson(data, DramaListResponse.class);
                // Old cards are removed before the null check, so a reply without a list leaves
                // the row empty.
                removeAllViews();
                if (resp == null || resp.getData() == null || resp.getData().getList() == null) return;
                for (int i = 0; i < resp.getData().getList().size(); i++) {
                    AbsCardItemView card = CardFactories.getInstance().createView(getContext(), 800);
                    card.bindData(new CardItem(800, resp.getData().getList().get(i)));
                    // Zero size with weight 1 shares the space equally; three cards each take a
                    // third.
                    addView(card, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
                }
            }
        });
    }
}
