/*
 * Card that shows a channel's name; bindData expects the CardItem data to be a ChannelItem.
 */
package com.galvivo.card;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dandanaixc.androie.R;
import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItem;
import com.galvivo.request.net.data.ChannelItem;

/**
 * 分类卡片（类型 17）：显示分类名
 */
public class ChannelCardImpl extends AbsCardItemView {

    private TextView nameView;

    public ChannelCardImpl(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.card_channel;
    }

    @Override
    protected void initView(View view) {
        nameView = view.findViewById(R.id.tv_name);
    }

    @Override
    public void bindData(CardItem item) {
        // Data of any other type throws ClassCastException.
        ChannelItem channel = (ChannelItem) item.data;
        nameView.setText(channel.getName());
    }
}
