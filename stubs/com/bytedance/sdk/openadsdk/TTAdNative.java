package com.bytedance.sdk.openadsdk;

import java.util.List;

/** Stand-in for the CSJ ad loader, written from its callers: every request answers "no ad" (code 20001) at once. */
public class TTAdNative {
    public static final int NO_AD = 20001;

    public void loadBannerExpressAd(AdSlot adSlot, NativeExpressAdListener listener) {
        listener.onError(NO_AD, "no ad for code id " + adSlot.getCodeId());
    }

    public interface NativeExpressAdListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }
}
