/*
 * Formats milliseconds as zero-padded hours:minutes:seconds, e.g. 3725000 gives 01:02:05, and
 * negative input gives 00:00:00.
 */
package app.format;

import java.util.Locale;

/**
 * 毫秒 → 时:分:秒 文本
 */
public class DurationFormatter {

    public static String format(int millis) {
        int seconds = Math.max(0, millis / 1000);
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }
}
