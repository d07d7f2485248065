/*
 * Player module for the plugin layer. init keeps the Application, setLicenceInfo stores a key and
 * a secret, and getLicenceKey returns the stored key.
 */
package com.galvivo.player;

import android.app.Application;

import com.galvivo.plugin.provider.IPlayerProvider;

/**
 * 播放器模块：播放走 android.media.MediaPlayer（MediaPlayerBase）。
 * 商业内核的授权信息只保存，这里没有可校验它的内核，isLicensed 不会因它通过。
 */
public class PlayerProvider implements IPlayerProvider {
    private String licenceKey;
    private String licenceSecret;
    private Application application;

    @Override
    public void setLicenceInfo(String key, String secret) {
        // Both values are stored exactly as given, including null or empty. Nothing here parses
        // them.
        licenceKey = key;
        licenceSecret = secret;
    }

    @Override
    public void init(Application application) {
        this.application = application;
    }

    /** 授权内核是否可用：空授权不通过；非空也没有可验它的内核，同样不通过 */
    public boolean isLicensed() {
        return false;
    }

    public String getLicenceKey() {
        return licenceKey;
    }
}
