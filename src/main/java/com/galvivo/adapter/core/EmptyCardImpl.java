/*
 * A card that inflates the card_empty layout and shows the bound item's data, serialized as JSON,
 * in the tv_shadow text view. The public item field keeps the last item passed in, even when it is
 * null.
 */
package com.galvivo.adapter.core;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.galvivo.base.R;

import utils.JsonParser;

public class EmptyCardImpl extends AbsCardItemView {

    public CardItem item;

    public EmptyCardImpl(Context context) {
        super(context);
    }

    public EmptyCardImpl(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public EmptyCardImpl(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onInit(View itemView) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.card_empty;
    }

    @Override
    public void bindItem(CardItem item) {
        this.item = item;
        // A null item or null data leaves the previous text in place.
        if (item == null || item.data == null) return;
        try {
            TextView shadowTv = findViewById(R.id.tv_shadow);
            shadowTv.setText(JsonParser.getInstance().toJson(item.data));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
