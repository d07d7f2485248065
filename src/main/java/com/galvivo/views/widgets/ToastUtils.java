package com.galvivo.views.widgets;

import android.widget.Toast;

import app.helper.AppContext;

/**
 * 短提示
 */
public class ToastUtils {
    private static final ToastUtils instance = new ToastUtils();

    public static ToastUtils getInstance() {
        return instance;
    }

    public static void show(String text) {
        Toast.makeText(AppContext.getContext(), text, Toast.LENGTH_SHORT).show();
    }

    public void showText(String text) {
        show(text);
    }
}
