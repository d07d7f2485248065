package com.galvivo.module.task;

import java.util.EnumSet;
import java.util.Set;

/**
 * 任务中心：完成任务
 */
public class TaskHelper {
    private static final TaskHelper instance = new TaskHelper();
    private final Set<TaskType> completed = EnumSet.noneOf(TaskType.class);

    public enum TaskType {
        CLICK_ADV, SHARE, FEEDBACK, MOVIE_CAST
    }

    public static TaskHelper getInstance() {
        return instance;
    }

    public synchronized void complete(TaskType type) {
        completed.add(type);
    }

    public synchronized boolean isCompleted(TaskType type) {
        return completed.contains(type);
    }
}
