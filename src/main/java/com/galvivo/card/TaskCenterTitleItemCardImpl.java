/*
 * Section header in the task center that shows the CardItem's data as title text.
 */
package com.galvivo.card;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dandanaixc.androie.R;
import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItem;

public class TaskCenterTitleItemCardImpl extends AbsCardItemView {

    private TaskTitleViewHolder viewHolder;

    public TaskCenterTitleItemCardImpl(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.task_title_item_card_impl;
    }

    @Override
    protected void initView(View itemView) {
        viewHolder = new TaskTitleViewHolder(itemView);
    }

    @Override
    public void bindData(CardItem cardItem) {
        // getData() is assigned straight to a String, so the item must carry a String; a null
        // title just clears the text.
        String title = cardItem.getData();
        viewHolder.titleView.setText(title);
    }

    static class TaskTitleViewHolder {
        TextView titleView;

        TaskTitleViewHolder(View itemView) {
            titleView = itemView.findViewById(R.id.tv_title);
        }
    }
}
