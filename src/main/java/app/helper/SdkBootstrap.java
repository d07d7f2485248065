/*
 * Sets a public started flag and logs the configured channel.
 */
package app.helper;

import c7.AppLog;

/**
 * 第三方 SDK 的后台启动
 */
public class SdkBootstrap {
    public static boolean started;

    public static void start() {
        started = true;
        AppLog.log("SdkBootstrap", "channel=" + AppConfig.channel);
    }
}
