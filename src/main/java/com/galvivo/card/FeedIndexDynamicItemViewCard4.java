/*
 * Builds one vertical block from a list of dramas. The first drama becomes a full-width horizontal
 * card, and the rest share a single horizontal row below it. setCardStyle must be called before
 * bindData, because the portrait flag is read only while the cards are created.
 */
package com.galvivo.card;

import android.content.Context;
import android.widget.LinearLayout;

import com.galvivo.adapter.core.CardItem;
import com.galvivo.request.net.data.DramaBean;

import java.util.List;

/**
 * 首页栏目的大图卡片（样式 6/7）：第一部占一整行，其余排成一行；样式 7 时其余为竖图
 */
public class FeedIndexDynamicItemViewCard4 extends LinearLayout {
    private boolean portrait;

    public FeedIndexDynamicItemViewCard4(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public void setCardStyle(boolean portrait) {
        this.portrait = portrait;
    }

    @SuppressWarnings("unchecked")
    public void bindData(CardItem item) {
        // Each bind discards every earlier child, so the whole block is rebuilt from scratch.
        removeAllViews();
        List<DramaBean> list = (List<DramaBean>) item.getData();
        LinearLayout row = new LinearLayout(getContext());
        for (int i = 0; i < list.size(); i++) {
            // Portrait style affects only the later cards; index 0 is always a horizontal card.
            MovieItemCardImpl card = i > 0 && portrait ? new MovieItemCardOfPortraitImpl(getContext()) : new MovieItemCardOfHorizonImpl(getContext());
            card.bindData(new CardItem(list.get(i)));
            if (i == 0) {
                addView(card);
            } else {
                // Each later card gets zero width and weight 1, so three remaining dramas split
                // the row into equal thirds.
                row.addView(card, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            }
        }
        // The row is added even when the list holds one drama, in which case it stays empty.
        addView(row);
    }
}
