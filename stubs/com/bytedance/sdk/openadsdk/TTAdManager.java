package com.bytedance.sdk.openadsdk;

import android.content.Context;

/** Stand-in for the CSJ ad manager, written from its callers: hands out an ad loader that never fills. */
public class TTAdManager {
    public TTAdNative createAdNative(Context context) {
        return new TTAdNative();
    }
}
