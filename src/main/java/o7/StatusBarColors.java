/*
 * Holds the status bar colors chosen by the caller; getColor returns the first one, or 0 when none
 * are set.
 */
package o7;

/**
 * 状态栏默认颜色（深色/浅色模式由调用方选定）
 */
public class StatusBarColors {
    private static int[] colors = new int[0];

    public static void apply(int[] statusColors) {
        colors = statusColors;
    }

    public static int getColor() {
        return colors.length > 0 ? colors[0] : 0;
    }
}
