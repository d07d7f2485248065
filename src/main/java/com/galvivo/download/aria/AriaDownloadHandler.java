package com.galvivo.download.aria;

/**
 * Aria 下载任务管理
 */
public class AriaDownloadHandler {
    private static final AriaDownloadHandler instance = new AriaDownloadHandler();

    public static AriaDownloadHandler getInstance() {
        return instance;
    }

    public void release() {
    }

    public void removeAllTasks() {
    }
}
