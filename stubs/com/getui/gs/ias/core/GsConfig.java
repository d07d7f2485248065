package com.getui.gs.ias.core;

public class GsConfig {
    public static void setInstallChannel(String channel) {
    }

    public static void setDebugEnable(boolean debug) {
    }
}
