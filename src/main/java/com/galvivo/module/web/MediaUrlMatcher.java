/*
 * Decides whether a URL points to media by its file extension, ignoring case and any query or
 * fragment. It returns the extension's index in TYPES, or -1 when the URL is not media.
 */
package com.galvivo.module.web;

import java.util.Locale;

/**
 * 媒体链接识别：返回扩展名在 TYPES 中的序号，不是媒体链接返回 -1
 */
public class MediaUrlMatcher {
    public static final String[] TYPES = {"m3u8", "mp4", "mkv", "avi", "flv", "mov", "rmvb", "torrent"};

    public static int match(String url) {
        // The "http" prefix check runs before lowercasing, so it is case-sensitive. It also covers
        // "https".
        if (url == null || !url.startsWith("http")) {
            return -1;
        }
        String path = url.toLowerCase(Locale.ROOT);
        int end = path.length();
        for (char c : new char[]{'?', '#'}) {
            int i = path.indexOf(c);
            if (i >= 0 && i < end) {
                end = i;
            }
        }
        path = path.substring(0, end);
        for (int i = 0; i < TYPES.length; i++) {
            if (path.endsWith("." + TYPES[i])) {
                return i;
            }
        }
        return -1;
    }
}
