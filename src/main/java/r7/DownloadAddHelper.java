/*
 * Shows a confirm dialog with a URL field added to its container. When confirmed with non-blank
 * text, it opens the download activity with the trimmed address.
 */
package r7;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.EditText;

import com.galvivo.module.download.aria.ActivityDownloadAria;
import com.galvivo.views.ConfirmDialog;

/**
 * 添加下载：输入下载地址，确定后交给下载管理（"url"）
 */
public class DownloadAddHelper {
    public static void launch(Activity activity) {
        ConfirmDialog dialog = new ConfirmDialog(activity);
        EditText input = new EditText(activity);
        input.setHint("请输入下载地址");
        dialog.getViews().container.addView(input);
        dialog.setTitleText("添加下载");
        dialog.setMessage("");
        dialog.setListener(ok -> {
            String url = input.getText().toString().trim();
            // Cancel or a blank entry only closes the dialog. The dialog is dismissed in every
            // case.
            if (ok && !TextUtils.isEmpty(url)) {
                ActivityDownloadAria.ActivityDownloadAriaLauncher.startWithUrl(activity, url);
            }
            dialog.dismiss();
        });
        dialog.show();
    }
}
