package utils;

/** 秒数 → mm:ss 或 h:mm:ss */
public class DurationFormatter {

    public static String format(long seconds) {
        long h = seconds / 3600, m = seconds % 3600 / 60, s = seconds % 60;
        // Hours appear only when nonzero. For example, 3725 gives 1:02:05 and 125 gives 02:05.
        return h > 0 ? String.format("%d:%02d:%02d", h, m, s) : String.format("%02d:%02d", m, s);
    }

    public static String formatDuration(long seconds) {
        return format(seconds);
    }

    /** 数量：过万记作“x.x万” */
    public static String formatCount(long count) {
        // For example, 12345 gives 1.2万. Counts below 10000 return the plain number.
        return count >= 10000 ? String.format("%.1f万", count / 10000f) : String.valueOf(count);
    }
}
