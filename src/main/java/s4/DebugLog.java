package s4;

public class DebugLog {
    public static boolean enabled;

    public static void setEnabled(boolean enabled) {
        DebugLog.enabled = enabled;
    }
}
