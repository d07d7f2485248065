package com.galvivo.adv.views;

import android.app.Activity;

/**
 * 广告弹窗：广告位 advId 没有广告时不弹出（广告 SDK 为占位，总是没有）
 */
public class AdvDialog {
    public static void showDialog(Activity activity, int advId) {
    }
}
