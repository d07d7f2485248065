/*
 * Counts started activities to tell when the app comes to the foreground or goes to the
 * background. The first start fires onActivityEnter, and the stop that brings the count back to
 * zero fires onActivityExit; the other lifecycle callbacks are ignored.
 */
package o7;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * 监听APP进入前台与退到后台
 */
public class ActivityTracker implements Application.ActivityLifecycleCallbacks {
    private static final ActivityTracker instance = new ActivityTracker();
    private ActivityListener listener;
    private int started;

    public static ActivityTracker getInstance() {
        return instance;
    }

    /**
     * Unregistering first stops a repeated register from adding the callbacks twice, which would
     * double-count starts; the newest listener replaces the old one.
     */
    public void register(Application application, ActivityListener listener) {
        this.listener = listener;
        application.unregisterActivityLifecycleCallbacks(this);
        application.registerActivityLifecycleCallbacks(this);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Post-increment compares the old count: A starts, 0 to 1, and fires enter; then B starts,
        // 1 to 2, and fires nothing.
        if (started++ == 0 && listener != null) {
            listener.onActivityEnter(activity);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Pre-decrement compares the new count: with A and B started, stopping A leaves 1, and
        // stopping B leaves 0 and fires exit.
        if (--started == 0 && listener != null) {
            listener.onActivityExit(activity);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    public interface ActivityListener {
        void onActivityEnter(Activity activity);

        void onActivityExit(Activity activity);
    }
}
