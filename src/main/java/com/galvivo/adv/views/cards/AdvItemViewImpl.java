/*
 * One carousel page of an ad: it inflates an image-and-title layout into itself and fills it from
 * the AdvItemModel carried in CardItemData. getView returns this layout itself, so the carousel
 * adds this object directly.
 */
package com.galvivo.adv.views.cards;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvivo.adapter.core.CardItemData;
import com.galvivo.adapter.core.CardItemView;
import com.galvivo.adv.R;
import com.galvivo.adv.model.AdvItemModel;

import app.helper.ImageLoader;

/**
 * 轮播广告的一页：图片 + 标题
 */
public class AdvItemViewImpl extends FrameLayout implements CardItemView {
    private final ImageView picView;
    private final TextView titleView;

    public AdvItemViewImpl(Context context) {
        super(context);
        // attachToRoot true puts the layout inside this FrameLayout, so the lookups below find its
        // children.
        LayoutInflater.from(context).inflate(R.layout.adv_item_view, this, true);
        picView = findViewById(R.id.adv_item_pic);
        titleView = findViewById(R.id.adv_item_title);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void bindItemData(CardItemData itemData) {
        // The data must be an AdvItemModel; any other type throws ClassCastException.
        AdvItemModel item = (AdvItemModel) itemData.data;
        ImageLoader.load(picView, item.getAdPic());
        titleView.setText(item.getAdTitle());
        // A null or empty title hides the text row instead of leaving a blank line.
        titleView.setVisibility(TextUtils.isEmpty(item.getAdTitle()) ? GONE : VISIBLE);
    }
}
