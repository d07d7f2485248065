/*
 * Hides the system bars again only when the activity asks for exactly
 * SCREEN_ORIENTATION_LANDSCAPE. A null activity and any other orientation value, including sensor
 * landscape, are left unchanged.
 */
package com.galvivo.views;

import android.app.Activity;
import android.content.pm.ActivityInfo;

import app.helper.SystemUiHelper;

/** 页面的窗口状态 */
public class ActivityHelper {
    /** 横屏时（全屏播放）回到页面时再次隐藏系统栏 */
    public static void applyFullScreen(Activity activity) {
        if (activity != null && activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            SystemUiHelper.hideSystemUi(activity.getWindow().getDecorView());
        }
    }
}
