package com.getui.gs.sdk;

import android.content.Context;

/** Stand-in for Getui's GS statistics manager, written from its callers: does nothing. */
public class GsManager {
    private static final GsManager INSTANCE = new GsManager();

    public static GsManager getInstance() {
        return INSTANCE;
    }

    public void preInit(Context context) {
    }

    public void init(Context context) {
    }
}
