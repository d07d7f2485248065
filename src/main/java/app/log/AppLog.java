package app.log;

import android.util.Log;

/**
 * 应用日志
 */
public class AppLog {
    public static void record(String tag, String msg) {
        Log.i(tag, msg);
    }
}
