/*
 * Global static switch for network debugging that any code can read or set.
 */
package n5;

/**
 * 网络调试开关
 */
public class NetSettings {
    public static boolean enabled;

    public static void setEnabled(boolean enabled) {
        NetSettings.enabled = enabled;
    }
}
