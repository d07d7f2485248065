package com.arialyy.aria.core;

import android.content.Context;

import com.arialyy.aria.core.download.DownloadReceiver;

/** Small working replacement for the Aria downloader's entry point (written from its callers); the engine is {@link AriaManager}. */
public class Aria {
    public static AriaManager init(Context context) {
        return AriaManager.init(context);
    }

    public static AriaManager get(Context context) {
        return AriaManager.init(context);
    }

    /** The download API for {@code obj}, whose {@code @Download.*} methods get the task events once registered. */
    public static DownloadReceiver download(Object obj) {
        return new DownloadReceiver(obj);
    }
}
