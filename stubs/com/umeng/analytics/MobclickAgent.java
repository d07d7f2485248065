package com.umeng.analytics;

public class MobclickAgent {
    public static void setCatchUncaughtExceptions(boolean enabled) {
    }
}
