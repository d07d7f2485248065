package com.galvivo.adv.views;

import android.app.Activity;

/** 插屏广告弹窗（广告 SDK 为空壳，没有广告：不弹） */
public class AdvDialog {

    public static void showDialog(Activity activity, int position) {
    }
}
