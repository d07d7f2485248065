/*
 * Player module contract, which PlayerProvider implements by storing the licence values and the
 * Application.
 */
package com.galvivo.plugin.provider;

import android.app.Application;

/**
 * 播放器模块
 */
public interface IPlayerProvider {
    void setLicenceInfo(String key, String secret);

    void init(Application application);
}
