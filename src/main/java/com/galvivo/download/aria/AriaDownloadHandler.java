/*
 * A singleton facade over Aria's download receiver that creates, controls and lists download tasks
 * and passes Aria's task callbacks on to listeners. Every operation goes through download(). That
 * method initializes Aria and registers this object as the callback receiver when it is not yet
 * registered. release undoes the registration and clears the listeners, and the next call
 * registers again. Aria calls the annotated methods for each task event, and each one forwards its
 * event as a single AriaTaskStatus value to every listener.
 */
package com.galvivo.download.aria;

import android.content.Context;

import com.arialyy.annotations.Download;
import com.arialyy.aria.core.Aria;
import com.arialyy.aria.core.download.DownloadEntity;
import com.arialyy.aria.core.download.DownloadReceiver;
import com.arialyy.aria.core.task.DownloadTask;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.helper.AppContext;

/**
 * Aria 下载任务管理：添加/开始/停止/继续/删除任务，任务列表，任务状态监听
 */
public class AriaDownloadHandler {
    /**
     * Created eagerly when the class loads, so getInstance needs no locking.
     */
    private static final AriaDownloadHandler instance = new AriaDownloadHandler();

    public enum AriaTaskStatus {
        onWait, onPre, onTaskStart, onTaskResume, onTaskRunning, onTaskStop, onTaskCancel, onTaskFail, onTaskComplete
    }

    public interface TaskStatusListener {
        void onTaskStateChanged(AriaTaskStatus status, DownloadTask task);
    }

    /**
     * Copy-on-write, so a listener may add or remove itself during notifyStatus without breaking
     * the iteration.
     */
    private final List<TaskStatusListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Whether this object is currently registered with Aria; it is read and written only inside
     * the synchronized download and release methods.
     */
    private boolean registered;

    public static AriaDownloadHandler getInstance() {
        return instance;
    }

    private synchronized DownloadReceiver download() {
        Aria.init(AppContext.getContext());
        DownloadReceiver receiver = Aria.download(this);
        // Registration happens once until release clears the flag, so Aria never holds this
        // receiver twice.
        if (!registered) {
            receiver.register();
            registered = true;
        }
        return receiver;
    }

    /** 下载目录 */
    public static File getDownloadDir() {
        Context context = AppContext.getContext();
        File dir = context.getExternalFilesDir("download");
        // getExternalFilesDir returns null when external storage is unavailable, and the internal
        // files directory is used instead.
        if (dir == null) dir = new File(context.getFilesDir(), "download");
        // The result of mkdirs is ignored, since an existing directory is the normal case.
        dir.mkdirs();
        return dir;
    }

    /** 添加任务并开始下载，name 为文件名（重名时加序号），extra 为附加数据（剧集 json）；返回任务 id */
    public long addTask(String url, String name, String extra) {
        File file = new File(getDownloadDir(), name);
        // Candidate names are tried until neither a file nor a known task uses the path. If
        // "a.mp4" is taken, it tries "1_a.mp4", then "2_a.mp4", each time prefixing the original
        // name.
        for (int i = 1; file.exists() || isPathTaken(file.getPath()); i++) {
            file = new File(getDownloadDir(), i + "_" + name);
        }
        // The returned id is the value that startTask, stopTask and deleteTask later load.
        return download().load(url).setFilePath(file.getPath()).setExtendField(extra).create();
    }

    private boolean isPathTaken(String path) {
        // Scans every task Aria knows, comparing stored file paths exactly.
        for (DownloadEntity e : download().getTaskList()) {
            if (path.equals(e.getFilePath())) return true;
        }
        return false;
    }

    public void startTask(long id) {
        // Starting and resuming both call resume on the task loaded by id.
        download().load(id).resume();
    }

    public void resumeTask(long id) {
        download().load(id).resume();
    }

    public void stopTask(long id) {
        download().load(id).stop();
    }

    /** 删除任务及已下载的文件 */
    public void deleteTask(long id) {
        download().load(id).cancel(true);
    }

    public void startAll() {
        download().resumeAllTask();
    }

    public void removeAllTasks() {
        download().removeAllTask(true);
    }

    /**
     * This method and getDownloadEntities both return every task Aria holds.
     */
    public List<DownloadEntity> getAllEntities() {
        return download().getTaskList();
    }

    public List<DownloadEntity> getDownloadEntities() {
        return download().getTaskList();
    }

    /**
     * Every task Aria reports as not yet complete.
     */
    public List<DownloadEntity> getRunningTasks() {
        return download().getAllNotCompleteTask();
    }

    public List<DownloadEntity> getCompletedTasks() {
        return download().getAllCompleteTask();
    }

    public List<DownloadEntity> getCompletedList() {
        return download().getAllCompleteTask();
    }

    public DownloadEntity getDownloadEntity(String url) {
        // Returns the first task for this URL; one URL can have several tasks, because addTask
        // renames colliding file paths.
        return download().getFirstDownloadEntity(url);
    }

    public void addTaskListener(TaskStatusListener listener) {
        // Ensures registration so the listener receives callbacks; the contains check keeps the
        // same listener from being added twice.
        download();
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    public void removeTaskListener(TaskStatusListener listener) {
        listeners.remove(listener);
    }

    public synchronized void release() {
        if (registered) {
            // Aria.download(this) is called directly here, because download() would register
            // again.
            Aria.download(this).unRegister();
            registered = false;
        }
        // Listeners are dropped as well, so they must be added again to receive events after a
        // release.
        listeners.clear();
    }

    private void notifyStatus(AriaTaskStatus status, DownloadTask task) {
        for (TaskStatusListener listener : listeners) {
            listener.onTaskStateChanged(status, task);
        }
    }

    /**
     * Aria finds each handler by its annotation; every handler maps one task callback to the
     * matching enum value and notifies all listeners.
     */
    @Download.onWait
    public void onWait(DownloadTask task) {
        notifyStatus(AriaTaskStatus.onWait, task);
    }

    @Download.onPre
    public void onPre(DownloadTask task) {
        notifyStatus(AriaTaskStatus.onPre, task);
    }

    @Download.onTaskStart
    public void onTaskStart(DownloadTask task) {
        notifyStatus(AriaTaskStatus.onTaskStart, task);
    }

    @Download.onTaskResume
    public void onTaskResume(DownloadTask task) {
        notifyStatus(AriaTaskStatus.onTaskResume, task);
    }

    @Download.onTaskRunning
    public void onTaskRunning(DownloadTask task) {
        notifyStatus(AriaTaskStatus.onTaskRunning, task);
    }

    @Download.onTaskStop
    public void onTaskStop(DownloadTask task) {
        notifyStatus(AriaTaskStatus.onTaskStop, task);
    }

    @Download.onTaskCancel
    public void onTaskCancel(DownloadTask task) {
        notifyStatus(AriaTaskStatus.onTaskCancel, task);
    }

    @Download.onTaskFail
    public void onTaskFail(DownloadTask task) {
        notifyStatus(AriaTaskStatus.onTaskFail, task);
    }

    @Download.onTaskComplete
    public void onTaskComplete(DownloadTask task) {
        notifyStatus(AriaTaskStatus.onTaskComplete, task);
    }
}
