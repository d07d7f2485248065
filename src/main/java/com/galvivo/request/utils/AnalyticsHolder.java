package com.galvivo.request.utils;

import android.util.Log;

import java.util.Map;

/**
 * 统计上报
 */
public class AnalyticsHolder {
    public static final AnalyticsHolder instance = new AnalyticsHolder();

    public void report(Map<String, Object> value) {
        Log.d("AnalyticsHolder", "report " + value);
    }

    public void trackTab(String tabName) {
        Log.d("AnalyticsHolder", "tab " + tabName);
    }
}
