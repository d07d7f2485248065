/*
 * Holds the object passed to Aria.download and forwards each call to AriaManager.getInstance(),
 * which throws IllegalStateException before Aria.init. The filters work on the manager's copied
 * list, and the bulk calls start, stop or cancel each task in turn.
 */
package com.arialyy.aria.core.download;

import com.arialyy.aria.core.AriaManager;
import com.arialyy.aria.core.download.target.HttpBuilderTarget;
import com.arialyy.aria.core.download.target.HttpNormalTarget;

import java.util.ArrayList;
import java.util.List;

/** Part of the small working replacement for the Aria downloader (written from its callers): {@code Aria.download(obj)}. Lists are never null. */
public class DownloadReceiver {
    private final Object obj;

    public DownloadReceiver(Object obj) {
        this.obj = obj;
    }

    public void register() {
        AriaManager.getInstance().register(obj);
    }

    public void unRegister() {
        AriaManager.getInstance().unRegister(obj);
    }

    /** A new task for {@code url}: {@code .setFilePath(path).setExtendField(str).create()}. */
    public HttpBuilderTarget load(String url) {
        return new HttpBuilderTarget(url);
    }

    /** An existing task, by the id {@code create()} returned. */
    public HttpNormalTarget load(long taskId) {
        return new HttpNormalTarget(taskId);
    }

    public List<DownloadEntity> getTaskList() {
        return AriaManager.getInstance().getEntities();
    }

    public List<DownloadEntity> getAllNotCompleteTask() {
        List<DownloadEntity> list = new ArrayList<>();
        for (DownloadEntity e : getTaskList()) if (!e.isComplete()) list.add(e);
        return list;
    }

    public List<DownloadEntity> getAllCompleteTask() {
        List<DownloadEntity> list = new ArrayList<>();
        for (DownloadEntity e : getTaskList()) if (e.isComplete()) list.add(e);
        return list;
    }

    public DownloadEntity getDownloadEntity(long taskId) {
        return AriaManager.getInstance().getEntity(taskId);
    }

    public DownloadEntity getFirstDownloadEntity(String url) {
        for (DownloadEntity e : getTaskList()) if (e.getUrl().equals(url)) return e;
        return null;
    }

    public boolean taskExists(String url) {
        return getFirstDownloadEntity(url) != null;
    }

    public void resumeAllTask() {
        for (DownloadEntity e : getAllNotCompleteTask()) AriaManager.getInstance().start(e.getId());
    }

    public void stopAllTask() {
        for (DownloadEntity e : getTaskList()) AriaManager.getInstance().stop(e.getId());
    }

    public void removeAllTask(boolean removeFile) {
        for (DownloadEntity e : getTaskList()) AriaManager.getInstance().cancel(e.getId(), removeFile);
    }
}
