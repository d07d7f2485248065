/*
 * Tasks move through a single engine. create() adds a record and calls start(), which marks it
 * waiting. schedule() then moves waiting tasks to PRE in insertion order, up to the free slots,
 * and hands each to the thread pool. run() reads the stream, checking stopRequests between reads.
 * It then settles the final state and calls schedule() again, so each finished task frees its slot
 * for the next waiting one. The entities map is guarded by this object's monitor, and worker
 * threads share the running set and stopRequests with it. Listener methods are found by scanning
 * each receiver's public methods with reflection on every event, whereas Aria itself generates
 * listener proxies with its annotation processor at build time.
 */
package com.arialyy.aria.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.arialyy.annotations.Download;
import com.arialyy.aria.core.config.DownloadConfig;
import com.arialyy.aria.core.download.DownloadEntity;
import com.arialyy.aria.core.inf.IEntity;
import com.arialyy.aria.core.task.DownloadTask;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Small working replacement for the Aria downloader's engine (written from its callers): real HTTP downloads
 * (HttpURLConnection, resumed with a Range header) on background threads, at most
 * {@code getDownloadConfig().getMaxTaskNum()} at once, the others waiting in order.
 * States are {@link IEntity}'s: WAIT 3 → PRE 5 → RUNNING 4 → COMPLETE 1 / FAIL 0 / STOP 2; a cancelled task
 * (CANCEL 7) leaves the list. The task list is kept as JSON (Gson) in files/aria_tasks.json; a task that was
 * waiting or running when the process ended comes back stopped. Events go on the main thread to the methods
 * of registered objects annotated with {@link Download}.
 */
public class AriaManager {
    private static final String TAG = "Aria";
    private static volatile AriaManager instance;

    private final File store;
    private final DownloadConfig downloadConfig = new DownloadConfig();
    private final Map<Long, DownloadEntity> entities = new LinkedHashMap<>();
    private final Set<Long> running = ConcurrentHashMap.newKeySet();
    private final Map<Long, Integer> stopRequests = new ConcurrentHashMap<>(); // id -> 0 stop, 1 cancel, 2 cancel and delete the file
    private final List<Object> receivers = new CopyOnWriteArrayList<>();
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Gson gson = new Gson();
    private long nextId = 1;

    private final Context context;

    private AriaManager(Context context) {
        this.context = context;
        store = new File(context.getFilesDir(), "aria_tasks.json");
        load();
    }

    static AriaManager init(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            synchronized (AriaManager.class) {
                if (instance == null || instance.context != context.getApplicationContext()) instance = new AriaManager(context.getApplicationContext());
            }
        }
        return instance;
    }

    public static AriaManager getInstance() {
        if (instance == null) throw new IllegalStateException("Aria.init(context) was not called");
        return instance;
    }

    public DownloadConfig getDownloadConfig() {
        return downloadConfig;
    }

    // ---- task list ----

    public synchronized List<DownloadEntity> getEntities() {
        return new ArrayList<>(entities.values());
    }

    public synchronized DownloadEntity getEntity(long id) {
        return entities.get(id);
    }

    /** Adds a task and starts it (or queues it); -1 when the path is taken and not to be ignored. */
    public long create(String url, String filePath, String extendField, boolean ignoreOccupy) {
        if (url == null || filePath == null) return -1;
        DownloadEntity entity = new DownloadEntity();
        synchronized (this) {
            for (DownloadEntity e : new ArrayList<>(entities.values())) {
                if (filePath.equals(e.getFilePath())) {
                    if (!ignoreOccupy) {
                        Log.w(TAG, "file path is taken: " + filePath);
                        return -1;
                    }
                    cancel(e.getId(), false);
                }
            }
            entity.setId(nextId++);
            entity.setUrl(url);
            entity.setFilePath(filePath);
            entity.setFileName(new File(filePath).getName());
            entity.setStr(extendField);
            entity.setCreateTime(System.currentTimeMillis());
            entities.put(entity.getId(), entity);
        }
        start(entity.getId());
        return entity.getId();
    }

    public void start(long id) {
        DownloadEntity entity;
        synchronized (this) {
            entity = entities.get(id);
            if (entity == null || entity.isComplete() || running.contains(id)) return;
            entity.setState(IEntity.STATE_WAIT);
        }
        save();
        dispatch(Download.onWait.class, entity, null);
        schedule();
    }

    public void restart(long id) {
        DownloadEntity entity = getEntity(id);
        if (entity == null || running.contains(id)) return;
        new File(entity.getFilePath()).delete();
        entity.setCurrentProgress(0);
        entity.setPercent(0);
        entity.setState(IEntity.STATE_STOP);
        start(id);
    }

    public void stop(long id) {
        if (running.contains(id)) {
            stopRequests.putIfAbsent(id, 0);
            return;
        }
        DownloadEntity entity = getEntity(id);
        if (entity != null && entity.getState() == IEntity.STATE_WAIT) {
            entity.setState(IEntity.STATE_STOP);
            save();
            dispatch(Download.onTaskStop.class, entity, null);
        }
    }

    public void cancel(long id, boolean removeFile) {
        if (running.contains(id)) {
            stopRequests.put(id, removeFile ? 2 : 1);
            return;
        }
        DownloadEntity entity;
        synchronized (this) {
            entity = entities.remove(id);
        }
        if (entity == null) return;
        if (removeFile) new File(entity.getFilePath()).delete();
        entity.setState(IEntity.STATE_CANCEL);
        save();
        dispatch(Download.onTaskCancel.class, entity, null);
    }

    // ---- listeners ----

    public void register(Object receiver) {
        if (!receivers.contains(receiver)) receivers.add(receiver);
    }

    public void unRegister(Object receiver) {
        receivers.remove(receiver);
    }

    private void dispatch(Class<? extends Annotation> event, DownloadEntity entity, Exception error) {
        DownloadTask task = new DownloadTask(entity);
        mainHandler.post(() -> {
            for (Object receiver : receivers) {
                for (Method m : receiver.getClass().getMethods()) {
                    Annotation a = m.getAnnotation(event);
                    if (a == null) continue;
                    try {
                        String[] urls = (String[]) event.getMethod("value").invoke(a);
                        if (urls.length > 0 && !Arrays.asList(urls).contains(entity.getUrl())) continue;
                        if (m.getParameterTypes().length == 2) m.invoke(receiver, task, error);
                        else m.invoke(receiver, task);
                    } catch (Exception e) {
                        Log.e(TAG, "event " + event.getSimpleName() + " failed", e);
                    }
                }
            }
        });
    }

    // ---- running ----

    private void schedule() {
        List<DownloadEntity> toRun = new ArrayList<>();
        synchronized (this) {
            int free = downloadConfig.getMaxTaskNum() - running.size();
            for (DownloadEntity e : entities.values()) {
                if (free <= 0) break;
                if (e.getState() == IEntity.STATE_WAIT && !running.contains(e.getId())) {
                    running.add(e.getId());
                    e.setState(IEntity.STATE_PRE);
                    toRun.add(e);
                    free--;
                }
            }
        }
        for (DownloadEntity e : toRun) {
            dispatch(Download.onPre.class, e, null);
            executor.execute(() -> run(e));
        }
    }

    private void run(DownloadEntity entity) {
        long id = entity.getId();
        Exception error = null;
        boolean resumed = entity.getCurrentProgress() > 0, interrupted = false;
        try {
            File file = new File(entity.getFilePath());
            if (file.getParentFile() != null) file.getParentFile().mkdirs();
            long start = file.isFile() ? Math.min(file.length(), entity.getCurrentProgress()) : 0;
            HttpURLConnection conn = (HttpURLConnection) new URL(entity.getUrl()).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(20000);
            if (start > 0) conn.setRequestProperty("Range", "bytes=" + start + "-");
            int code = conn.getResponseCode();
            if (code == HttpURLConnection.HTTP_OK) start = 0;
            else if (code != HttpURLConnection.HTTP_PARTIAL) throw new java.io.IOException("HTTP " + code);
            long length = conn.getContentLengthLong();
            entity.setFileSize(length < 0 ? -1 : start + length);
            entity.setCurrentProgress(start);
            entity.setState(IEntity.STATE_RUNNING);
            save();
            dispatch(resumed ? Download.onTaskResume.class : Download.onTaskStart.class, entity, null);
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file, start > 0)) {
                byte[] buffer = new byte[16 * 1024];
                long tickTime = System.currentTimeMillis(), tickBytes = start;
                int n;
                while ((n = in.read(buffer)) != -1) {
                    if (stopRequests.containsKey(id)) {
                        interrupted = true;
                        break;
                    }
                    out.write(buffer, 0, n);
                    entity.setCurrentProgress(entity.getCurrentProgress() + n);
                    long now = System.currentTimeMillis();
                    if (now - tickTime >= 1000) {
                        entity.setSpeed((entity.getCurrentProgress() - tickBytes) * 1000 / (now - tickTime));
                        updatePercent(entity);
                        tickTime = now;
                        tickBytes = entity.getCurrentProgress();
                        save();
                        dispatch(Download.onTaskRunning.class, entity, null);
                    }
                }
            } finally {
                conn.disconnect();
            }
        } catch (Exception e) {
            error = e;
        }
        entity.setSpeed(0);
        Integer request = stopRequests.remove(id);
        running.remove(id);
        if (request != null && request > 0) {
            entity.setState(IEntity.STATE_STOP);
            cancel(id, request == 2);
        } else if (interrupted) {
            entity.setState(IEntity.STATE_STOP);
            updatePercent(entity);
            save();
            dispatch(Download.onTaskStop.class, entity, null);
        } else if (error != null) {
            Log.w(TAG, "download failed: " + entity.getUrl(), error);
            entity.setState(IEntity.STATE_FAIL);
            save();
            dispatch(Download.onTaskFail.class, entity, error);
        } else {
            if (entity.getFileSize() < 0) entity.setFileSize(entity.getCurrentProgress());
            entity.setPercent(100);
            entity.setState(IEntity.STATE_COMPLETE);
            entity.setCompleteTime(System.currentTimeMillis());
            save();
            dispatch(Download.onTaskComplete.class, entity, null);
        }
        schedule();
    }

    private static void updatePercent(DownloadEntity entity) {
        if (entity.getFileSize() > 0) {
            entity.setPercent((int) (entity.getCurrentProgress() * 100 / entity.getFileSize()));
        }
    }

    // ---- persistence ----

    private void load() {
        if (!store.isFile()) return;
        try (FileReader reader = new FileReader(store)) {
            List<DownloadEntity> list = gson.fromJson(reader, new TypeToken<List<DownloadEntity>>() {}.getType());
            if (list == null) return;
            for (DownloadEntity e : list) {
                int s = e.getState();
                if (s == IEntity.STATE_WAIT || s == IEntity.STATE_PRE || s == IEntity.STATE_POST_PRE || s == IEntity.STATE_RUNNING) {
                    e.setState(IEntity.STATE_STOP);
                }
                e.setSpeed(0);
                entities.put(e.getId(), e);
                nextId = Math.max(nextId, e.getId() + 1);
            }
        } catch (Exception e) {
            Log.w(TAG, "task list unreadable", e);
        }
    }

    private synchronized void save() {
        try (FileWriter writer = new FileWriter(store)) {
            gson.toJson(new ArrayList<>(entities.values()), writer);
        } catch (Exception e) {
            Log.w(TAG, "task list not saved", e);
        }
    }
}
