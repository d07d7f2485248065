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
}
