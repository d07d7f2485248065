/*
 * Turns a play address into its host name for use as a short tag, giving an empty tag when the
 * path is null or has no host.
 */
package helper;

import android.net.Uri;

/**
 * 播放地址的简短标记（地址的主机名）
 */
public class PathHelper {
    public static String toTag(String path) {
        String host = path == null ? null : Uri.parse(path).getHost();
        return host == null ? "" : host;
    }
}
