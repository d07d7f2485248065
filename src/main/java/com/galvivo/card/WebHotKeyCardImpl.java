/*
 * Shows one hot search keyword. Tapping the text sends card event 0 with that keyword.
 */
package com.galvivo.card;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dandanaixc.androie.R;
import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItem;

/**
 * 浏览器热门搜索词（类型 27，String）：点击为事件 0
 */
public class WebHotKeyCardImpl extends AbsCardItemView {

    private TextView nameView;

    public WebHotKeyCardImpl(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.card_web_hot_key;
    }

    @Override
    protected void initView(View view) {
        nameView = view.findViewById(R.id.tv_name);
    }

    @Override
    public void bindData(CardItem item) {
        // Card data must be a String. The listener is reset on every bind, so it carries the
        // keyword currently shown.
        final String keyword = (String) item.data;
        nameView.setText(keyword);
        nameView.setOnClickListener(v -> dispatchEvent(0, keyword));
    }
}
