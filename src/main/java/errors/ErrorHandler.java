/*
 * Shows one fixed network-error toast through ToastUtils.show.
 */
package errors;

import com.galvivo.views.widgets.ToastUtils;

/**
 * 列表加载失败的统一提示
 */
public class ErrorHandler {
    public static void handle() {
        ToastUtils.show("网络异常，请稍后重试");
    }
}
