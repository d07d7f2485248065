/*
 * Tracks foreground activities in static fields of AppContext. Resume sets the top activity. Pause
 * records the activity as lastActivity and clears the top only if it still points there. Destroy
 * clears lastActivity when it points at the activity being destroyed. The other callbacks are
 * empty.
 */
package t4;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import app.helper.AppContext;

/**
 * 记录当前与上一个前台 Activity
 */
public class LifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

    @Override
    public void onActivityResumed(Activity activity) {
        AppContext.topActivity = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {
        AppContext.lastActivity = activity;
        // Clears the top only when it still refers to this activity, so a different activity that
        // has already resumed stays in place.
        if (AppContext.topActivity == activity) {
            AppContext.topActivity = null;
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Dropping the reference on destroy keeps a finished activity from staying in the static
        // field.
        if (AppContext.lastActivity == activity) {
            AppContext.lastActivity = null;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
