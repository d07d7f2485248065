package com.galvivo.views.widgets;

import android.widget.Toast;

import app.helper.AppContext;

/** 提示 */
public class ToastUtils {

    public static void show(String text) {
        Toast.makeText(AppContext.getContext(), text, Toast.LENGTH_SHORT).show();
    }
}
