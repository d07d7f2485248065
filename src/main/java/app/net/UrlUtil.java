/*
 * Normalizes url strings and makes relative paths absolute against the configured backend base
 * url.
 */
package app.net;

import android.text.TextUtils;

import com.galvivo.request.utils.NetConfig;

/**
 * 地址工具：相对地址拼上后台地址
 */
public class UrlUtil {

    public static String formatUrl(String url) {
        // Null becomes an empty string, which buildUrl then returns unchanged.
        return url == null ? "" : url.trim();
    }

    public static boolean isSuccessCode(int code) {
        return code == 200;
    }

    public static String buildUrl(String url) {
        url = formatUrl(url);
        if (TextUtils.isEmpty(url) || url.startsWith("http://") || url.startsWith("https://")) {
            return url;
        }
        // A slash is added only when missing: both "api/x" and "/api/x" become the base followed
        // by "/api/x".
        return NetConfig.getBaseUrl() + (url.startsWith("/") ? "" : "/") + url;
    }
}
