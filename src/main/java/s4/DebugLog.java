/*
 * Writes debug-level logcat messages only while the static enabled flag is on. The flag is off by
 * default.
 */
package s4;

import android.util.Log;

public class DebugLog {
    public static boolean enabled;

    public static void setEnabled(boolean enabled) {
        DebugLog.enabled = enabled;
    }

    public static void log(String tag, String msg) {
        if (enabled) {
            Log.d(tag, msg);
        }
    }
}
