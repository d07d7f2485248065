/*
 * Read-only id and name of one live channel, which Gson fills by field name.
 */
package com.galvivo.request.net.data;

/** 直播频道（远程配置 config.live.channels 的一项） */
public class LiveChannel {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
