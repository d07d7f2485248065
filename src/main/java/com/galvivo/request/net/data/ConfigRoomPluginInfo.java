/*
 * Single switch for the watch-together room, which stays false unless the config sets it.
 */
package com.galvivo.request.net.data;

/**
 * 配置 watchTogether：一起看（放映室）是否开放
 */
public class ConfigRoomPluginInfo {
    private boolean enable;

    public boolean enable() {
        return enable;
    }
}
