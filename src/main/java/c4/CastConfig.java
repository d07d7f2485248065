/*
 * Global mutable switch for screen casting, enabled by default.
 */
package c4;

/**
 * 投屏开关
 */
public class CastConfig {
    public static boolean enabled = true;
}
