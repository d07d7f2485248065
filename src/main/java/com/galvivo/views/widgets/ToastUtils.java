/*
 * Shows short toasts using the application context from AppContext. The static show(String), and
 * through it showText, showShort, showMessage and showRes, skip null or empty text. showToast and
 * the instance show(CharSequence) pass their text straight through.
 */
package com.galvivo.views.widgets;

import android.text.TextUtils;
import android.widget.Toast;

import app.helper.AppContext;

/**
 * 提示
 */
public class ToastUtils {
    private static final ToastUtils instance = new ToastUtils();

    public static ToastUtils getInstance() {
        return instance;
    }

    public static void show(String message) {
        if (!TextUtils.isEmpty(message)) {
            Toast.makeText(AppContext.getContext(), message, Toast.LENGTH_SHORT).show();
        }
    }

    public void showText(String text) {
        show(text);
    }

    public void showToast(String msg) {
        Toast.makeText(AppContext.getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    public void show(CharSequence msg) {
        Toast.makeText(AppContext.getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    public static void showShort(String message) {
        show(message);
    }

    public void showMessage(String message) {
        show(message);
    }

    public static void showRes(int resId) {
        // Looks the text up by resource id, then applies the same empty check.
        show(AppContext.getContext().getString(resId));
    }
}
