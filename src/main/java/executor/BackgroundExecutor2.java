/*
 * Process-wide singleton that queues work on the main thread's Handler; post and runOnMain behave
 * the same, and queued work can be dropped by token.
 */
package executor;

import android.os.Handler;
import android.os.Looper;

/** 回到主线程执行 */
public class BackgroundExecutor2 {
    private static final BackgroundExecutor2 instance = new BackgroundExecutor2();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static BackgroundExecutor2 getInstance() {
        return instance;
    }

    public void post(Runnable runnable) {
        handler.post(runnable);
    }

    public void runOnMain(Runnable runnable) {
        handler.post(runnable);
    }

    public void postDelayed(Runnable runnable, long delay) {
        handler.postDelayed(runnable, delay);
    }

    /**
     * Passing null removes every pending callback and message on this main-thread handler,
     * including ones other callers posted.
     */
    public void removeCallbacksAndMessages(Object token) {
        handler.removeCallbacksAndMessages(token);
    }
}
