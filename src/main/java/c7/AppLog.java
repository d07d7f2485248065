/*
 * Thin wrappers over android.util.Log: most methods log at debug level, record logs at info and e
 * at error. The variants without a tag use the tag AppLog. Object messages pass through
 * String.valueOf, so a null message prints as "null".
 */
package c7;

import android.util.Log;

public class AppLog {
    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void debug(String tag, Object msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void print(Object msg) {
        Log.d("AppLog", String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void record(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void debug(String msg) {
        Log.d("AppLog", msg);
    }

    public static void logEvent(String event, Object value) {
        Log.d("AppLog", event + ": " + value);
    }
}
