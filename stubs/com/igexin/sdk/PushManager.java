package com.igexin.sdk;

import android.content.Context;

public class PushManager {
    private static final PushManager instance = new PushManager();

    public static PushManager getInstance() {
        return instance;
    }

    public void preInit(Context context) {
    }

    public void initialize(Context context) {
    }
}
