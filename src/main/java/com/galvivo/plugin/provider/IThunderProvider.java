/*
 * Download plugin service. It adds, starts, stops and deletes tasks by id and can stop or delete
 * all of them. It also lists tasks in full, by status or excluding a status, and counts them by
 * status.
 */
package com.galvivo.plugin.provider;

import app.task.TaskInfo;

import java.util.List;

/**
 * 迅雷下载插件提供的服务（插件未加载时 ServiceLocator 里没有它）
 */
public interface IThunderProvider {
    void deleteAllTask();
    List<TaskInfo> queryTask();

    void startTask(String taskId);

    /** 添加下载任务（磁力、种子或 http 链接），返回任务 */
    TaskInfo addTask(String url, String title);

    int queryDownloadCount(int status);

    List<TaskInfo> queryTaskByStatus(int status);

    List<TaskInfo> queryTaskByExceptStatus(int status);

    void stopTask(String taskId);

    void stopAllTask();

    void delete(List<String> taskIds);
}
