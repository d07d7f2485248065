/*
 * Shares image files to specific installed apps or to the system chooser, and shortens links
 * through a backend endpoint. Each share builds an ACTION_SEND image intent carrying a
 * FileProvider content URI and a read grant, then targets either a named activity or just a
 * package. Before targeting an app, shareTo checks for a launch intent and shows a toast if there
 * is none. The singleton keeps the application context from the latest getInstance call and starts
 * every activity with it.
 */
package app.helper;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.galvivo.request.net.data.JsonResponse;
import com.galvivo.request.utils.ApiCallback;
import com.galvivo.request.utils.ApiClient;
import com.galvivo.views.widgets.ToastUtils;
import com.google.gson.JsonObject;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 分享：短链接，图片交给 QQ / 微信 / 微博（系统分享到该应用，未安装时提示）或系统分享面板
 */
public class ShareHelper {
    private static final String PKG_QQ = "com.tencent.mobileqq";
    private static final String PKG_WECHAT = "com.tencent.mm";
    private static final String PKG_WEIBO = "com.sina.weibo";
    private static ShareHelper instance;
    private Context context;

    public interface ShortUrlCallback {
        void onResult(String url);
    }

    public static synchronized ShareHelper getInstance(Context context) {
        if (instance == null) {
            instance = new ShareHelper();
        }
        // Keeps the application context, not the caller's, so an Activity passed in is not held by
        // the singleton; each call overwrites the stored context.
        instance.context = context.getApplicationContext();
        return instance;
    }

    /** 短链接；失败时回调原地址（主线程） */
    public void shortenUrl(String url, ShortUrlCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("url", url);
        // The callback gets the shortUrl field only when the response reports success and has that
        // field; in every other case, including onError, it gets the input url unchanged.
        ApiClient.getInstance().get("/api/v3/share/shortUrl", params, null, new ApiCallback<String>() {
            @Override
            public void onSuccess(String body) {
                JsonResponse response = new JsonResponse(body);
                JsonObject data = response.isSuccess() ? response.getData(JsonObject.class) : null;
                callback.onResult(data != null && data.has("shortUrl") ? data.get("shortUrl").getAsString() : url);
            }

            @Override
            public void onError(Throwable error) {
                callback.onResult(url);
            }
        });
    }

    public void shareImageToQQ(File file) {
        // With no activity name, the intent is only limited to the package and the system picks
        // which of its activities receives the share.
        shareTo(PKG_QQ, null, "QQ", null, file);
    }

    public void shareImageToWechat(String url, File file) {
        shareTo(PKG_WECHAT, "com.tencent.mm.ui.tools.ShareImgUI", "微信", url, file);
    }

    public void shareImageToMoments(File file) {
        shareTo(PKG_WECHAT, "com.tencent.mm.ui.tools.ShareToTimeLineUI", "微信", null, file);
    }

    public void shareToQZone(String url, String path) {
        // Same flow as the other targets, but the file comes from a path string and the url is
        // sent as text beside the image.
        shareTo(PKG_QQ, "com.qzonex.module.operation.ui.QZonePublishMoodActivity", "QQ", url, new File(path));
    }

    public void shareImageToWeibo(String url, File file) {
        shareTo(PKG_WEIBO, null, "微博", url, file);
    }

    /** 系统分享面板 */
    public void shareImageMore(File file) {
        // The chooser lists whatever apps can take the intent, so no installed-app check is made
        // here.
        Intent chooser = Intent.createChooser(imageIntent(null, file), "分享到");
        // NEW_TASK is required because the stored context is the application context, not an
        // Activity.
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }

    private void shareTo(String pkg, String activity, String appName, String url, File file) {
        // getLaunchIntentForPackage returns null when the package is not installed or has no
        // launcher entry, and that serves as the installed check.
        if (context.getPackageManager().getLaunchIntentForPackage(pkg) == null) {
            ToastUtils.show("未安装" + appName);
            return;
        }
        Intent intent = imageIntent(url, file);
        if (activity != null) {
            // Pins the exact activity class, so that class must exist in the installed version of
            // the target app for startActivity to find it.
            intent.setComponent(new ComponentName(pkg, activity));
        } else {
            intent.setPackage(pkg);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private Intent imageIntent(String url, File file) {
        // The authority must match a FileProvider declared in the manifest, and the file must lie
        // under one of its configured paths, or getUriForFile throws IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(context, "com.dandanaixc.androie.fileprovider", file);
        Intent intent = new Intent(Intent.ACTION_SEND).setType("image/*").putExtra(Intent.EXTRA_STREAM, uri);
        // When present, the url travels as EXTRA_TEXT alongside the image stream.
        if (url != null) {
            intent.putExtra(Intent.EXTRA_TEXT, url);
        }
        // The read grant lets the receiving app open the content URI, which it could not read
        // otherwise.
        return intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
    }
}
