package utils;

/** 秒数 → mm:ss 或 h:mm:ss */
public class DurationFormatter {

    public static String format(long seconds) {
        long h = seconds / 3600, m = seconds % 3600 / 60, s = seconds % 60;
        return h > 0 ? String.format("%d:%02d:%02d", h, m, s) : String.format("%02d:%02d", m, s);
    }
}
