package com.galvivo.base;

import android.app.Application;
import android.app.PendingIntent;

import com.galvivo.net.resp.VersionInfoResp;

import o7.ProcessUtils;

/**
 * 应用基类：主进程在 onCreate 中执行 onPreInit，之后由 AppInitializer 回调 onPostInit
 */
public abstract class BaseApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        if (ProcessUtils.isMainProcess(this)) {
            onPreInit();
        }
    }

    public void onPreInit() {
    }

    protected PendingIntent getNotificationIntent() {
        return null;
    }

    protected boolean onVersionUpdate(int code, VersionInfoResp info) {
        return false;
    }
}
