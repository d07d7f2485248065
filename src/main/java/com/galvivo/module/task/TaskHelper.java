/*
 * Process-wide singleton that tracks task completion. complete records the type in an EnumSet and,
 * for each stored RespTask whose tkey equals the type name and whose status is not 1, calls
 * FeedbackApi.queryTask with that task's id. Each successful call posts TaskChangeEvent. setTasks
 * keeps a copy of the list that complete and getTodayPoints read, and the methods touching this
 * state are synchronized on the instance.
 */
package com.galvivo.module.task;

import android.content.Context;

import com.galvivo.module.personal.ActivityShare;
import com.galvivo.module.personal.FragmentFeedbackHost;
import com.galvivo.request.net.data.RespTask;
import com.galvivo.request.utils.ApiCallback;
import com.galvivo.request.utils.FeedbackApi;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

import event.TaskChangeEvent;

/**
 * 任务中心：完成任务（有同 tkey 的每日任务时经 queryTask 上报后台记金币）、今日任务与所得
 */
public class TaskHelper {
    private static final TaskHelper instance = new TaskHelper();
    /**
     * Held only in memory, so it starts empty in each process.
     */
    private final Set<TaskType> completed = EnumSet.noneOf(TaskType.class);
    private List<RespTask> tasks = new ArrayList<>();

    public enum TaskType {
        CLICK_ADV, SHARE, FEEDBACK, MOVIE_CAST
    }

    public static TaskHelper getInstance() {
        return instance;
    }

    public synchronized void complete(TaskType type) {
        completed.add(type);
        for (RespTask task : tasks) {
            // Matching is by enum name, e.g. SHARE matches tkey "SHARE", and status 1 counts as
            // done; every unfinished matching task gets its own call.
            if (type.name().equals(task.getTkey()) && task.getStatus() != 1) {
                FeedbackApi.getInstance().queryTask(String.valueOf(task.getId()), new ApiCallback<String>() {
                    @Override
                    public void onSuccess(String data) {
                        // Only a successful report posts the event.
                        EventBus.getDefault().post(new TaskChangeEvent());
                    }
                });
            }
        }
    }

    public synchronized boolean isCompleted(TaskType type) {
        return completed.contains(type);
    }

    public synchronized void setTasks(List<RespTask> tasks) {
        // Copies the list so later changes to the caller's list do not reach this one.
        this.tasks = new ArrayList<>(tasks);
    }

    /** 今天已完成任务的金币 */
    public synchronized int getTodayPoints() {
        int points = 0;
        for (RespTask task : tasks) {
            // Sums rewards of status-1 tasks only, e.g. rewards 10 and 20 both at status 1 give
            // 30.
            if (task.getStatus() == 1) points += task.getReward();
        }
        return points;
    }

    /** 未完成任务的按钮文字：能去做的为“去完成”，否则为空 */
    public String getTaskStatusText(String tkey) {
        // Only SHARE and FEEDBACK get a button, the same two tkeys openTask can open.
        return TaskType.SHARE.name().equals(tkey) || TaskType.FEEDBACK.name().equals(tkey) ? "去完成" : "";
    }

    public void openTask(Context context, String tkey) {
        if (TaskType.SHARE.name().equals(tkey)) {
            ActivityShare.start(context, null, -1, "config.share.setting.me");
        } else if (TaskType.FEEDBACK.name().equals(tkey)) {
            FragmentFeedbackHost.start(context, "任务中心");
        }
    }

    public static String getTypeName(int type) {
        // 1 is daily, 2 is share, and any other value falls into the more-tasks group.
        return type == 1 ? "每日任务" : type == 2 ? "分享任务" : "更多任务";
    }
}
