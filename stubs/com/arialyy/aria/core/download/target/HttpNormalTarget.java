package com.arialyy.aria.core.download.target;

import com.arialyy.aria.core.AriaManager;
import com.arialyy.aria.core.download.DownloadEntity;
import com.arialyy.aria.core.inf.IEntity;

/** Part of the small working replacement for the Aria downloader (written from its callers): controls an existing task by id. */
public class HttpNormalTarget {
    private final long taskId;

    public HttpNormalTarget(long taskId) {
        this.taskId = taskId;
    }

    public DownloadEntity getEntity() {
        return AriaManager.getInstance().getEntity(taskId);
    }

    public boolean taskExists() {
        return getEntity() != null;
    }

    public int getTaskState() {
        DownloadEntity entity = getEntity();
        return entity == null ? IEntity.STATE_OTHER : entity.getState();
    }

    public boolean isRunning() {
        return getTaskState() == IEntity.STATE_RUNNING;
    }

    public void stop() {
        AriaManager.getInstance().stop(taskId);
    }

    /** Starts a stopped or failed task again, from where it stopped. */
    public void resume() {
        AriaManager.getInstance().start(taskId);
    }

    /** Downloads the file again from the start. */
    public void reStart() {
        AriaManager.getInstance().restart(taskId);
    }

    /** Removes the task; the downloaded file stays. */
    public void cancel() {
        AriaManager.getInstance().cancel(taskId, false);
    }

    public void cancel(boolean removeFile) {
        AriaManager.getInstance().cancel(taskId, removeFile);
    }
}
