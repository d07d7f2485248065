/*
 * A TextView whose text is set once in its constructor to a fixed daily-reset notice.
 */
package com.galvivo.module.task;

import android.content.Context;
import android.widget.TextView;

/**
 * 任务列表的表头：提示每日任务次日重置
 */
public class TaskHeaderView extends TextView {

    public TaskHeaderView(Context context) {
        super(context);
        setText("每日任务，次日零点重置");
    }
}
