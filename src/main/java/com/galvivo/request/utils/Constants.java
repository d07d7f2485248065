/*
 * Holds the remote config key for the live channel list.
 */
package com.galvivo.request.utils;

public class Constants {
    /** 直播频道列表的远程配置项 */
    public static final String LIVE_CHANNEL = "config.live.channels";
}
