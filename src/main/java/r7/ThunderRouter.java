/*
 * Entry point for adding BT and link downloads. showAddTask collects a link in a dialog and hands
 * the trimmed text to openLink. openLink checks the link form, asks the provider from
 * ServiceLocator to add a task named by taskName, shows a toast, and posts a BtDownloadEvent so
 * listeners can refresh.
 */
package r7;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.EditText;

import com.galvivo.plugin.provider.IThunderProvider;
import com.galvivo.views.ConfirmDialog;
import com.galvivo.views.widgets.ToastUtils;

import app.module.ServiceLocator;

import i6.BtDownloadEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * BT 下载入口：添加任务的输入框，打开磁力/种子/http 链接
 */
public class ThunderRouter {

    public static void showAddTask(Activity activity) {
        EditText input = new EditText(activity);
        input.setHint("输入磁力链接或下载地址");
        ConfirmDialog dialog = new ConfirmDialog(activity);
        dialog.setTitleText("添加下载任务");
        dialog.views.container.addView(input);
        dialog.setListener(positive -> {
            if (positive) {
                openLink(activity, input.getText().toString().trim());
            }
            dialog.dismiss();
        });
        dialog.show();
    }

    public static void openLink(Activity activity, String uri) {
        IThunderProvider provider = (IThunderProvider) ServiceLocator.getInstance().getService(IThunderProvider.class);
        // The prefix and the .torrent suffix are matched without regard to case. A null uri
        // becomes empty text and is rejected.
        String lower = uri == null ? "" : uri.toLowerCase();
        // A missing provider also leads to the unsupported toast, so no task is added.
        if (provider == null || !(lower.startsWith("magnet:") || lower.startsWith("http://") || lower.startsWith("https://")
                || lower.startsWith("thunder://") || lower.startsWith("ed2k://") || lower.endsWith(".torrent"))) {
            ToastUtils.show("不支持的下载链接");
            return;
        }
        String name = taskName(uri);
        provider.addTask(uri, name);
        ToastUtils.show("已添加下载任务");
        EventBus.getDefault().post(new BtDownloadEvent());
    }

    /** 任务名：磁力链接的 dn 参数，否则为链接的最后一段 */
    private static String taskName(String uri) {
        // Rewrites "magnet:?" into a hierarchical form, because Uri only parses queries on
        // hierarchical URIs. For example, magnet:?xt=...&dn=Movie gives Movie. Only a lowercase
        // magnet: prefix is read here.
        String dn = uri.startsWith("magnet:") ? Uri.parse(uri.replace("magnet:?", "magnet://x?")).getQueryParameter("dn") : null;
        if (!TextUtils.isEmpty(dn)) return dn;
        String last = Uri.parse(uri).getLastPathSegment();
        // Falls back to the whole link when there is no last path segment, as with a bare magnet
        // link that has no dn.
        return TextUtils.isEmpty(last) ? uri : last;
    }
}
