package com.bytedance.sdk.openadsdk;

/** Stand-in for the CSJ (Pangle) ad SDK's entry point, written from its callers (ThirdAdvAdapter): its ad manager never has an ad to fill. */
public class TTAdSdk {
    private static final TTAdManager manager = new TTAdManager();

    public static TTAdManager getAdManager() {
        return manager;
    }
}
