package com.umeng.analytics;

/** Stand-in for Umeng's MobclickAgent (no analytics here), written from its callers: does nothing. */
public class MobclickAgent {
    public static void setCatchUncaughtExceptions(boolean enabled) {
    }
}
