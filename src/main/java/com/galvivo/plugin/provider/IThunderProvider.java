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
}
