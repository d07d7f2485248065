package com.umeng.analytics;

import android.content.Context;

import java.util.Map;

/** Stand-in for Umeng's MobclickAgent (no analytics here), written from its callers: does nothing. */
public class MobclickAgent {
    public static void setCatchUncaughtExceptions(boolean enabled) {
    }

    public static void onEvent(Context context, String eventId, Map<String, String> params) {
    }
}
