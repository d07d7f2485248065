/*
 * Shows a download task's title and state and handles selection in edit mode. A long press sends
 * card event 0 with the task in either mode.
 */
package com.galvivo.card;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dandanaixc.androie.R;
import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItem;

import app.task.TaskInfo;

/**
 * BT 任务卡（类型 21/23）：任务名与状态；编辑模式下点击选中，否则长按删除（事件 0）
 */
public class ThunderTaskCardImpl extends AbsCardItemView {
    private CheckBox selectBox;
    private TextView nameView;
    private TextView stateView;

    public ThunderTaskCardImpl(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.card_thunder_task;
    }

    @Override
    protected void initView(View view) {
        selectBox = view.findViewById(R.id.cb_select);
        nameView = view.findViewById(R.id.tv_task_name);
        stateView = view.findViewById(R.id.tv_task_state);
    }

    @Override
    public void bindData(CardItem item) {
        TaskInfo task = item.getData();
        nameView.setText(task.getTitle());
        // Only state 2 reads as completed; every other state value is shown as waiting.
        stateView.setText(task.getState() == 2 ? "已完成" : "等待下载");
        selectBox.setVisibility(item.isEditMode() ? View.VISIBLE : View.GONE);
        // Selection is stored on the CardItem, so it survives view recycling and is restored here
        // on rebind.
        selectBox.setChecked(item.isSelected());
        setOnClickListener(v -> {
            // Edit mode is checked at click time, so taps outside edit mode change nothing.
            if (item.isEditMode()) {
                item.setSelected(!item.isSelected());
                selectBox.setChecked(item.isSelected());
            }
        });
        setOnLongClickListener(v -> {
            dispatchEvent(0, task);
            // Returning true consumes the long press, so no click follows it.
            return true;
        });
    }
}
