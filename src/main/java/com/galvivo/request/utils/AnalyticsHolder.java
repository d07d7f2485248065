package com.galvivo.request.utils;

import com.galvivo.engineer.LogUtil;

/** 统计（统计 SDK 为空壳，这里只记日志） */
public class AnalyticsHolder {
    public static final AnalyticsHolder INSTANCE = new AnalyticsHolder();

    public void logSearch(String text) {
        LogUtil.log("Analytics", "search=" + text);
    }
}
