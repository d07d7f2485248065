/*
 * Process-wide singleton that runs tasks on a cached thread pool and uses a main-looper Handler
 * only as a timer for delayed starts.
 */
package app.executor;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 后台线程池
 */
public class BackgroundExecutor {
    private static final BackgroundExecutor instance = new BackgroundExecutor();
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static BackgroundExecutor getInstance() {
        return instance;
    }

    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }

    public void submit(Runnable runnable) {
        executor.submit(runnable);
    }

    /** delay 毫秒后在后台执行 */
    public void executeDelayed(Runnable runnable, long delay) {
        // The runnable itself is the token of the posted message, which lets remove cancel a
        // delayed task before it reaches the pool.
        handler.postAtTime(() -> executor.execute(runnable), runnable, SystemClock.uptimeMillis() + delay);
    }

    /** 取消还没开始的任务 */
    public void remove(Runnable runnable) {
        // Drops delayed posts whose token is this runnable; tasks already handed to the pool are
        // not stopped.
        handler.removeCallbacksAndMessages(runnable);
        if (executor instanceof java.util.concurrent.ThreadPoolExecutor) {
            ((java.util.concurrent.ThreadPoolExecutor) executor).remove(runnable);
        }
    }
}
