package com.umeng.commonsdk;

import android.content.Context;

/** Stand-in for Umeng's UMConfigure (no analytics here), written from its callers: does nothing. */
public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;
    public static final int DEVICE_TYPE_BOX = 2;

    public static void setLogEnabled(boolean enabled) {
    }

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
    }
}
