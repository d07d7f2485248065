package com.getui.gs.ias.core;

/** Stand-in for Getui's GS statistics config, written from its callers: does nothing. */
public class GsConfig {
    public static void setInstallChannel(String channel) {
    }

    public static void setDebugEnable(boolean enable) {
    }
}
