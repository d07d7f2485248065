/*
 * Static holder of the application Context, the current and previous activity, and resource
 * shortcuts built on that context. init must run before any getter, since every resource call
 * reads context.
 */
package app.helper;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import app.display.DensityUtils;

public class AppContext {
    /**
     * Set by other code; getCurrentActivity prefers this one over lastActivity.
     */
    public static Activity topActivity;
    public static Activity lastActivity;
    public static boolean isReady = false;
    /**
     * Pixels per dp, computed by init as dp2px(1), e.g. 3 on a 3x display.
     */
    public static int screenDensity;
    private static boolean isDebug;
    private static String channelName;
    public static Context context;

    public static Application getApplication() {
        // Returns the context itself when init was given the Application, otherwise its
        // application context.
        return context instanceof Application ? (Application) context : (Application) context.getApplicationContext();
    }

    /**
     * Falls back to lastActivity when no top activity is set, and returns null when neither is
     * set.
     */
    public static Activity getCurrentActivity() {
        if (getTopActivity() != null) {
            return topActivity;
        }
        if (lastActivity != null) {
            return lastActivity;
        }
        return null;
    }

    public static int getColor(int colorRes) {
        return getContext().getResources().getColor(colorRes);
    }

    public static Context getContext() {
        return context;
    }

    public static Drawable getDrawable(int drawableRes) {
        return getResources().getDrawable(drawableRes);
    }

    public static String getChannel() {
        return channelName;
    }

    public static int getInteger(int integerRes) {
        return getContext().getResources().getInteger(integerRes);
    }

    public static Resources getResources() {
        return getContext().getResources();
    }

    public static String getString(int stringRes) {
        return getResources().getString(stringRes);
    }

    public static Activity getTopActivity() {
        return topActivity;
    }

    public static void init(Context appContext) {
        context = appContext;
        screenDensity = DensityUtils.dp2px(appContext, 1);
    }

    public static void setChannel(String channel) {
        channelName = channel;
    }

    public static void setDebug(boolean debug) {
        isDebug = debug;
    }
}
