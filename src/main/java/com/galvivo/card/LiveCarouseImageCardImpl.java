/*
 * Binds one carousel banner item to an image view: it loads the item's image URL and uses the
 * item's title as the accessibility description.
 */
package com.galvivo.card;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.dandanaixc.androie.R;
import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.adapter.core.CardItemView;
import com.galvivo.request.net.data.BannerData;

import app.helper.ImageLoader;

/** 直播轮播的一张图 */
public class LiveCarouseImageCardImpl extends AbsCardItemView implements CardItemView {
    private ImageView imageView;

    public LiveCarouseImageCardImpl(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.live_carouse_image_card_impl;
    }

    @Override
    protected void initView(View view) {
        imageView = view.findViewById(R.id.iv_image);
    }

    @Override
    public void bindItemData(CardItemData itemData) {
        // itemData.data must be a BannerData.BannerItem, or this cast fails.
        BannerData.BannerItem item = (BannerData.BannerItem) itemData.data;
        // The title lets screen readers announce an image that has no visible text.
        imageView.setContentDescription(item.getTitle());
        ImageLoader.load(imageView, item.getImageUrl());
    }
}
