package com.galvivo.request.utils;

import com.arialyy.aria.core.download.DownloadEntity;
import com.arialyy.aria.core.inf.IEntity;

/**
 * 剧集/下载信息的显示文字
 */
public class EpisodeUtils {
    /** 下载任务的状态行：已下载/总大小，运行中加速度 */
    public static String getDownloadInfo(DownloadEntity entity) {
        String size = DownloadEntity.formatSize(entity.getCurrentProgress()) + "/" + entity.getConvertFileSize();
        switch (entity.getState()) {
            case IEntity.STATE_COMPLETE: return "已完成 " + entity.getConvertFileSize();
            case IEntity.STATE_RUNNING: return size + "  " + entity.getConvertSpeed();
            case IEntity.STATE_FAIL: return "下载失败 " + size;
            case IEntity.STATE_STOP: return "已暂停 " + size;
            default: return "等待中 " + size;
        }
    }
}
