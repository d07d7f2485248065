/*
 * Each getter reads straight from the one DownloadEntity passed in, and the task keeps no state of
 * its own, so getState and isRunning follow that entity.
 */
package com.arialyy.aria.core.task;

import com.arialyy.aria.core.download.DownloadEntity;
import com.arialyy.aria.core.inf.IEntity;

/** Part of the small working replacement for the Aria downloader (written from its callers): the task handed to the event methods. */
public class DownloadTask {
    private final DownloadEntity entity;

    public DownloadTask(DownloadEntity entity) {
        this.entity = entity;
    }

    public DownloadEntity getEntity() { return entity; }
    public DownloadEntity getDownloadEntity() { return entity; }
    public String getKey() { return entity.getUrl(); }
    public String getTaskName() { return entity.getFileName(); }
    public String getFilePath() { return entity.getFilePath(); }
    public String getExtendField() { return entity.getStr(); }
    public int getState() { return entity.getState(); }
    public boolean isRunning() { return entity.getState() == IEntity.STATE_RUNNING; }
    public int getPercent() { return entity.getPercent(); }
    public long getFileSize() { return entity.getFileSize(); }
    public long getCurrentProgress() { return entity.getCurrentProgress(); }
    public long getSpeed() { return entity.getSpeed(); }
    public String getConvertSpeed() { return entity.getConvertSpeed(); }
    public String getConvertFileSize() { return entity.getConvertFileSize(); }
}
