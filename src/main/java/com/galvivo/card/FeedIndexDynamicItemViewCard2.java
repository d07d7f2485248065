/*
 * Behaves like the Card0 cell, but its getLayoutId returns the vips movie card layout, while
 * binding stays inherited from the horizontal card.
 */
package com.galvivo.card;

import android.content.Context;

import com.dandanaixc.androie.R;

/**
 * 首页栏目两列竖图网格的一格（样式 3）
 */
public class FeedIndexDynamicItemViewCard2 extends FeedIndexDynamicItemViewCard0 {
    public FeedIndexDynamicItemViewCard2(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.vips_movie_card_impl;
    }
}
