/*
 * Header for a room-choosing dialog: a title naming the drama and a row of room cards built by
 * CardFactories from CardItems. It starts hidden in initView and becomes visible only when
 * setDataList receives a non-empty list.
 */
package com.galvivo.module.room.detail;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dandanaixc.androie.R;
import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItem;
import com.galvivo.base.BaseLayout;
import com.galvivo.request.net.data.DramaBean;

import java.util.List;

import app.tab.CardFactories;

/**
 * 选房间对话框的头部：这部影片的房间（横排房间卡片），没有房间时隐藏
 */
public class RoomMoreListLayout extends BaseLayout {
    private TextView titleView;
    private LinearLayout roomsLayout;

    public RoomMoreListLayout(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.room_more_list_layout;
    }

    @Override
    protected void initView(View view) {
        titleView = findViewById(R.id.tv_more_title);
        roomsLayout = findViewById(R.id.ll_more_rooms);
        setVisibility(GONE);
    }

    public void setData(DramaBean drama) {
        // A null drama gives a generic title; otherwise the drama name is quoted in it.
        titleView.setText(drama == null ? "本片放映厅" : "《" + drama.getName() + "》的放映厅");
    }

    public void setDataList(List<CardItem> list) {
        // Clears earlier cards so each call replaces the row; list must not be null.
        roomsLayout.removeAllViews();
        for (CardItem item : list) {
            // Each item's viewType picks which card class the factory creates.
            AbsCardItemView card = CardFactories.getDefault().createView(getContext(), item.viewType);
            card.bindData(item);
            roomsLayout.addView(card);
        }
        setVisibility(list.isEmpty() ? GONE : VISIBLE);
    }
}
