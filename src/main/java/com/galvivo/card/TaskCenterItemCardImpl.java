/*
 * Shows one task-center entry: icon, name, description, coin reward, and either an action button
 * or a finished mark. A status of 1 counts as finished. Otherwise TaskHelper supplies the button
 * text for the task key, and empty text shows the finished mark instead of a button. Tapping the
 * button asks TaskHelper to open the task by the same key.
 */
package com.galvivo.card;

import com.dandanaixc.androie.R;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItem;
import com.galvivo.module.task.TaskHelper;
import com.galvivo.request.net.data.RespTask;

import app.helper.ImageLoader;

public class TaskCenterItemCardImpl extends AbsCardItemView implements View.OnClickListener {

    private TaskItemViewHolder viewHolder;
    /**
     * Set by bindData; onClick reads its key, so a click before any bind has no task to open.
     */
    private RespTask task;

    public TaskCenterItemCardImpl(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.task_center_item_card_impl;

    }

    @Override
    protected void initView(View itemView) {
        viewHolder = new TaskItemViewHolder(itemView);
        viewHolder.statusView.setOnClickListener(this);
    }

    @Override
    public void bindData(CardItem cardItem) {
        if (cardItem.getData() == null)
            return;
        task = (RespTask) cardItem.data;
        // Only status 1 is finished; any other value takes the unfinished branch.
        boolean isFinished = task.getStatus() == 1;
        viewHolder.nameView.setText(task.getName());
        viewHolder.rewardView.setText("+" + task.getReward() + "金币");
        // The finished flag is mirrored into the selected state of both the reward label and the
        // finish mark.
        viewHolder.rewardView.setSelected(isFinished);
        viewHolder.infoView.setText(task.getDes());
        viewHolder.finishIcon.setSelected(isFinished);
        ImageLoader.loadWithStyle(viewHolder.iconView, task.getIcon(), android.R.drawable.star_big_on);
        String status = TaskHelper.getInstance().getTaskStatusText(task.getTkey());
        if(isFinished){
            viewHolder.statusView.setVisibility(GONE);
            viewHolder.finishIcon.setVisibility(View.VISIBLE);
        }else {
            // With empty status text the old text is left in place but hidden, and the finished
            // mark shows instead.
            if (!TextUtils.isEmpty(status))
                viewHolder.statusView.setText(status);
            viewHolder.statusView.setVisibility(TextUtils.isEmpty(status) ? View.GONE : View.VISIBLE);
            viewHolder.finishIcon.setVisibility(TextUtils.isEmpty(status) ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        TaskHelper.getInstance().openTask(getContext(), task.getTkey());
    }

    static class TaskItemViewHolder {
        ImageView iconView, finishIcon;
        TextView nameView, infoView, rewardView, statusView;

        TaskItemViewHolder(View itemView) {
            iconView = itemView.findViewById(R.id.iv_icon);
            finishIcon = itemView.findViewById(R.id.iv_finish);
            infoView = itemView.findViewById(R.id.tv_info);
            rewardView = itemView.findViewById(R.id.tv_reward);
            statusView = itemView.findViewById(R.id.tv_status);
            nameView = itemView.findViewById(R.id.tv_name);
        }
    }
}
