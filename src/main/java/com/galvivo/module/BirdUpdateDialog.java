/*
 * Shows an update prompt on the current foreground activity for two status codes. Its positive
 * button either installs the APK stored at the local path or hands the version info to the update
 * helper to start downloading. Other codes, or no current activity, show nothing.
 */
package com.galvivo.module;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

import com.galvivo.net.resp.VersionInfoResp;

import app.helper.ApkInstaller;
import app.helper.AppContext;
import app.update.LocalVersionInfo;
import app.update.UpdateHelper;

/**
 * 版本更新提示：4 = 非 wifi 未下载（“更新”开始下载），5 = 已下载校验（“安装”）
 */
public class BirdUpdateDialog {

    public static void show(Context context, int code, VersionInfoResp info) {
        // An AlertDialog needs an activity window, so the dialog is built on the foreground
        // activity from AppContext.
        Activity activity = AppContext.getCurrentActivity();
        if ((code != 4 && code != 5) || activity == null) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle("发现新版本 " + info.getVerName())
                .setMessage(info.getContent())
                .setNegativeButton("以后再说", null)
                .setPositiveButton(code == 5 ? "安装" : "更新", (dialog, which) -> {
                    // Code 5 means the package is already downloaded and checked, so the button
                    // installs it; code 4 starts the download instead.
                    if (code == 5) {
                        ApkInstaller.installApk(activity, LocalVersionInfo.getApkPath());
                    } else {
                        UpdateHelper.getInstance().startUpdate(info);
                    }
                })
                .show();
    }
}
