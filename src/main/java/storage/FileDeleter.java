package storage;

import android.net.Uri;
import android.os.Environment;
import android.os.StatFs;

import java.util.Locale;

/**
 * 文件工具：存储空间、大小格式化、由地址取文件名
 */
public class FileDeleter {
    public static long getFreeSpace() {
        return new StatFs(Environment.getDataDirectory().getPath()).getAvailableBytes();
    }

    public static long getTotalSpace() {
        return new StatFs(Environment.getDataDirectory().getPath()).getTotalBytes();
    }

    public static String formatSize(long size) {
        if (size < 1024) return size + "B";
        String[] units = {"KB", "MB", "GB", "TB"};
        double value = size / 1024.0;
        int unit = 0;
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.2f%s", value, units[unit]);
    }

    /** 地址路径的最后一段（无则为 null） */
    public static String fileNameOf(String url) {
        return Uri.parse(url).getLastPathSegment();
    }
}
