/*
 * Danmaku module contract. It holds a DanmuConfig, clears and sends comments, and exposes a view
 * that can seek to a millisecond time.
 */
package com.galvivo.plugin.provider;

import b6.DanmuConfig;

/**
 * 弹幕模块
 */
public interface IDanmuManagerProvider {
    void setConfig(DanmuConfig config);

    DanmuConfig getConfig();

    void clear();

    DanmuView getDanmuView();

    interface DanmuView {
        void seekTo(long ms);
    }

    /** 发送一条弹幕：内容、出现的播放时刻、颜色（#rrggbb） */
    void send(String content, long time, String color);
}
