/*
 * Binds a user level's name and description to two text views; the card has no click handling of
 * its own.
 */
package com.galvivo.card;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dandanaixc.androie.R;
import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItem;
import com.galvivo.request.net.data.UserLevel;

/**
 * 邀请页的一个用户等级：名称与升级条件
 */
public class TaskItemCardImpl extends AbsCardItemView {
    private TextView nameView, infoView;

    public TaskItemCardImpl(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.task_item_card_impl;
    }

    @Override
    protected void initView(View itemView) {
        nameView = itemView.findViewById(R.id.tv_name);
        infoView = itemView.findViewById(R.id.tv_info);
    }

    @Override
    public void bindData(CardItem cardItem) {
        // The card data must be a UserLevel; getData is assigned to that type with no check here.
        UserLevel level = cardItem.getData();
        nameView.setText(level.getName());
        infoView.setText(level.getDes());
    }
}
