/*
 * Shows a server error message to the user as a toast through ToastUtils, using one shared
 * instance.
 */
package com.galvivo.request.utils;

import com.galvivo.views.widgets.ToastUtils;

/** 后台返回的错误提示 */
public class ResponseErrorHandler {
    public static final ResponseErrorHandler INSTANCE = new ResponseErrorHandler();

    public void showError(String message) {
        ToastUtils.show(message);
    }
}
