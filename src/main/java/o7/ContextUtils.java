/*
 * Static holder for an app-wide Context; getContext returns null until init has run.
 */
package o7;

import android.content.Context;

/**
 * 全局 Context
 */
public class ContextUtils {
    private static Context context;

    public static void init(Context ctx) {
        context = ctx;
    }

    public static Context getContext() {
        return context;
    }
}
