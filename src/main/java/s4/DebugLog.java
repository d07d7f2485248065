package s4;

public class DebugLog {
    public static boolean enabled;

    public static void setEnabled(boolean enabled) {
        DebugLog.enabled = enabled;
    }

    public static void log(String tag, String msg) {
        if (enabled) {
            android.util.Log.d(tag, msg);
        }
    }
}
