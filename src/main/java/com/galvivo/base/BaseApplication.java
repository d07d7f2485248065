/*
 * Application base that, in the main process only, runs onPreInit and subscribes to EventBus for
 * update events. Those events arrive on the main thread and reach onVersionUpdate only when their
 * payload is a VersionInfoResp. Subclasses supply the notification intent, the update decision and
 * the handling.
 */
package com.galvivo.base;

import android.app.Application;
import android.app.PendingIntent;

import android.text.TextUtils;

import com.galvivo.net.resp.VersionInfoResp;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.update.UpdateEvent;

import o7.ProcessUtils;

/**
 * 应用基类：主进程在 onCreate 中执行 onPreInit，之后由 AppInitializer 回调 onPostInit
 */
public abstract class BaseApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // Other processes of the app skip both the init hook and the event subscription.
        if (ProcessUtils.isMainProcess(this)) {
            onPreInit();
            // 自更新的事件（下载、校验、待安装）在主线程交给 onVersionUpdate
            EventBus.getDefault().register(this);
        }
    }

    public void onPreInit() {
    }

    protected PendingIntent getNotificationIntent() {
        return null;
    }

    /** 有下载地址的新版本才更新 */
    public boolean shouldUpdate(VersionInfoResp info) {
        // A null info, or a null or empty download url, means no update.
        return info != null && !TextUtils.isEmpty(info.getDownloadUrl());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateEvent(UpdateEvent event) {
        // Events with any other payload, null included, are dropped; event.what is passed on as
        // the code.
        if (event.obj instanceof VersionInfoResp) {
            onVersionUpdate(event.what, (VersionInfoResp) event.obj);
        }
    }

    /**
     * onUpdateEvent ignores the returned value.
     */
    protected boolean onVersionUpdate(int code, VersionInfoResp info) {
        return false;
    }
}
