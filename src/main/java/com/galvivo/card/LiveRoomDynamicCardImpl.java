/*
 * Shows the title of one live topic. Data arrives through the bindItemData overload that takes a
 * position and an object, and a config key can also be stored on the card.
 */
package com.galvivo.card;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dandanaixc.androie.R;
import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.request.net.data.ConfigIndexTopics;

/** 直播首页的一个专题 */
public class LiveRoomDynamicCardImpl extends AbsCardItemView {
    private TextView titleText;
    private String configKey;

    public LiveRoomDynamicCardImpl(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.live_room_dynamic_card_impl;
    }

    @Override
    protected void initView(View view) {
        titleText = view.findViewById(R.id.tv_title);
    }

    public void setConfigKey(String configKey) {
        this.configKey = configKey;
    }

    @Override
    public void bindItemData(int position, Object itemData) {
        // itemData must be a ConfigIndexTopics.TopicListBean for this cast to succeed.
        titleText.setText(((ConfigIndexTopics.TopicListBean) itemData).getTitle());
    }
}
