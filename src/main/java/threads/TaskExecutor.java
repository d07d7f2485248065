/*
 * Singleton that posts each Runnable to a Handler on the main looper. The task runs later on the
 * main thread, even when execute is already called from that thread.
 */
package threads;

import android.os.Handler;
import android.os.Looper;

/** 在主线程执行 */
public class TaskExecutor {
    private static final TaskExecutor instance = new TaskExecutor();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static TaskExecutor getInstance() {
        return instance;
    }

    public void execute(Runnable task) {
        handler.post(task);
    }
}
