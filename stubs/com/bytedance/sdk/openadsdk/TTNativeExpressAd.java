package com.bytedance.sdk.openadsdk;

import android.view.View;

/** Stand-in for a loaded CSJ express ad, written from its callers (none is ever loaded here). */
public interface TTNativeExpressAd {
    View getExpressAdView();
}
