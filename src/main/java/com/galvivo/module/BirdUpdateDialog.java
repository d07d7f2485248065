package com.galvivo.module;

import android.app.AlertDialog;
import android.content.Context;

import com.galvivo.net.resp.VersionInfoResp;

import app.helper.AppContext;

/**
 * 版本更新提示
 */
public class BirdUpdateDialog {

    public static void show(Context context, int code, VersionInfoResp info) {
        Context ctx = AppContext.getCurrentActivity() != null ? AppContext.getCurrentActivity() : context;
        new AlertDialog.Builder(ctx)
                .setTitle("发现新版本 " + info.getVerName())
                .setMessage(info.getContent())
                .setPositiveButton("更新", null)
                .show();
    }
}
