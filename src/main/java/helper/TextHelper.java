/*
 * Formats summary text for display, trimming it or falling back to a fixed placeholder.
 */
package helper;

import android.text.TextUtils;

/**
 * 展示用文字
 */
public class TextHelper {

    /** 简介：去掉首尾空白，空时为“暂无简介” */
    public static String formatText(String text) {
        return TextUtils.isEmpty(text) ? "暂无简介" : text.trim();
    }
}
