/*
 * Tasks live only in an in-memory list guarded by this object's lock. Ids count up from "1" and
 * are never reused, and the query methods return new lists, so callers can't change the stored
 * list through them.
 */
package com.galvivo.thunder;

import app.task.TaskInfo;

import com.galvivo.plugin.provider.IThunderProvider;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Stand-in for the Xunlei/BT engine plugin (not rebuilt): it keeps real task records in memory.
 * Nothing is downloaded: every task stays pending (state 0) until deleted.
 */
public class ThunderProvider implements IThunderProvider {
    private final List<TaskInfo> tasks = new ArrayList<>();
    private int nextId = 1;

    @Override
    public synchronized void deleteAllTask() {
        tasks.clear();
    }

    @Override
    public synchronized List<TaskInfo> queryTask() {
        return new ArrayList<>(tasks);
    }

    @Override
    public void startTask(String taskId) {
    }

    @Override
    public synchronized TaskInfo addTask(String url, String title) {
        TaskInfo task = new TaskInfo(String.valueOf(nextId++), url, title);
        tasks.add(task);
        return task;
    }

    @Override
    public synchronized int queryDownloadCount(int status) {
        return queryTaskByStatus(status).size();
    }

    @Override
    public synchronized List<TaskInfo> queryTaskByStatus(int status) {
        List<TaskInfo> ret = new ArrayList<>();
        for (TaskInfo t : tasks) if (t.getState() == status) ret.add(t);
        return ret;
    }

    @Override
    public synchronized List<TaskInfo> queryTaskByExceptStatus(int status) {
        List<TaskInfo> ret = new ArrayList<>();
        for (TaskInfo t : tasks) if (t.getState() != status) ret.add(t);
        return ret;
    }

    @Override
    public void stopTask(String taskId) {
    }

    @Override
    public void stopAllTask() {
    }

    @Override
    public synchronized void delete(List<String> taskIds) {
        for (Iterator<TaskInfo> it = tasks.iterator(); it.hasNext(); ) {
            if (taskIds.contains(it.next().getTaskId())) it.remove();
        }
    }
}
