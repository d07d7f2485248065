package com.igexin.sdk;

import android.content.Context;

/** Stand-in for the Getui push SDK's PushManager (no push service here), written from its callers: does nothing. */
public class PushManager {
    private static final PushManager INSTANCE = new PushManager();

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void preInit(Context context) {
    }

    /**
     * Starts nothing, unlike Getui's, which starts its push service here.
     */
    public void initialize(Context context) {
    }
}
