/*
 * Writes debug-level Android log lines only while a static switch is on; the switch starts false
 * and changes only through setDebug. Both debug overloads forward to log, and the one-argument
 * form uses the fixed tag "LogUtil".
 */
package com.galvivo.engineer;

import android.util.Log;

public class LogUtil {
    private static boolean debug;

    public static void setDebug(boolean debug) {
        LogUtil.debug = debug;
    }

    public static void log(String tag, String msg) {
        if (debug) {
            Log.d(tag, msg);
        }
    }

    public static void debug(String msg) {
        log("LogUtil", msg);
    }

    public static void debug(String tag, String msg) {
        log(tag, msg);
    }
}
