/*
 * Downloads an APK from a URL into the app cache and passes the finished file to ApkInstaller,
 * through one shared instance. startDownload stores the activity and the formatted URL, then run
 * executes on a new thread. run derives the target file from the URL hash and installs at once if
 * that file already exists. Otherwise it calls Downloader with this object as callback. Progress
 * and completion reach the handler thread as messages (2 for progress, 1 for done, anything else
 * for failure), and handleMessage updates a ProgressNotification per key.
 */
package app.helper;

import android.app.Activity;
import android.os.Message;
import android.util.Pair;

import e7.HashUtils;
import app.download.Downloader;
import app.file.FileUtils;
import app.net.UrlUtil;
import app.update.UpdateEvent;
import com.dandanaixc.androie.R;
import com.galvivo.views.widgets.ToastUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class ApkDownloader implements Downloader.DownloadCallback, Runnable, WeakHandler.MessageCallback {
    private Activity activity;
    /**
     * Keys come from the callers: progress messages pass the URL, while run and the completion
     * message use the local file path.
     */
    private Map<String, ProgressNotification> notifications = new HashMap<>();
    /**
     * Last reported fraction per URL, used to send a progress message only when the whole
     * percentage changes.
     */
    private Map<String, Float> progresses = new HashMap<>();
    /**
     * Each new notification key takes the next id: 8000, 8001 and so on.
     */
    private int notificationId = 8000;
    private WeakHandler handler;
    private String url;
    /**
     * Resolved when the class is initialized, so AppContext.init must already have set the
     * context.
     */
    private static String downloadDir = AppContext.context.getCacheDir() + "/ad_download/";

    public static ApkDownloader getInstance() {
        return ApkDownloader.Holder.instance;
    }

    public static class Holder {
        /**
         * Created on the first getInstance call, and that call's thread also becomes the handler's
         * thread.
         */
        public static ApkDownloader instance = new ApkDownloader();
    }

    private ApkDownloader() {
        // WeakHandler extends Handler and uses the no-argument Handler constructor, so the
        // creating thread needs a Looper, such as the main thread.
        handler = new WeakHandler(this);
    }

    /**
     * Creates and shows a notification the first time a key is seen, then returns the stored one;
     * the content line appends the key to a string resource.
     */
    private ProgressNotification getNotification(String path) {
        if (notifications.get(path) == null) {
            ProgressNotification notification = ProgressNotification.create(notificationId++);
            notification.setTitle("正在下载文件……");
            notification.setContent(AppContext.context.getString(R.string.update_notification_msg) + path);
            notification.show();
            notifications.put(path, notification);
        }
        return notifications.get(path);
    }

    /**
     * The same URL always maps to the same file name, so a repeated download finds the earlier
     * file; the directory is created on demand.
     */
    public static String getApkPath(String url) {
        if (!new File(downloadDir).exists()) {
            FileUtils.mkdirs(downloadDir);
        }
        return downloadDir + HashUtils.hash(url) + ".apk";
    }

    private void showToast(String msg) {
        // run executes on a worker thread, so toasts are posted to the activity's UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtils.show(msg);
            }
        });
    }

    @Override
    public void onProgress(String url, long readByteSize, long contentLength) {
        // Fraction read so far, e.g. 512 of 2048 bytes gives 0.25.
        Pair<String, Float> downloadProgress = new Pair<>(url, (float) readByteSize / (float) contentLength);
        // On the first callback for a URL the stored value equals the current one, so only 0% or
        // 100% sends a message then.
        if (progresses.get(url) == null) {
            progresses.put(url, (float) readByteSize / (float) contentLength);
        }
        // 获取下载百分比
        int currentPercentage = (int) (((float) readByteSize / contentLength) * 100);
        int preCurrentPercentage = (int) (progresses.get(url) * 100);
        // Sends when the integer percent differs from the last callback's, e.g. 24 to 25, and
        // always at 0 and 100, which limits updates to about one per percent.
        if (currentPercentage != preCurrentPercentage || currentPercentage == 100 || currentPercentage == 0) {
            Message message = Message.obtain();
            message.what = 2;
            message.obj = downloadProgress;
            handler.sendMessage(message);
        }
        progresses.put(url, (float) readByteSize / (float) contentLength);
    }

    @Override
    public boolean onComplete(String path, boolean success) {
        if (success) {
            ApkInstaller.installApk(activity, path);
        }
        return success;
    }

    public void startDownload(Activity activity, String url) {
        this.activity = activity;
        // run reads this field later, on the new thread.
        this.url = UrlUtil.formatUrl(url);
        new Thread(this).start();
    }

    @Override
    public void handleMessage(Message message) {
        UpdateEvent updateEvent = new UpdateEvent();
        switch (message.what) {
            case 1:
                // Installs the saved file, sends event 5 to its notification, then drops the
                // notification so the key can be used again.
                Pair<String, String> pathPair = (Pair<String, String>) message.obj;
                String savePath = pathPair.second;
                updateEvent.what = 5;
                updateEvent.obj = savePath;
                ApkInstaller.installApk(activity, savePath);
                getNotification(pathPair.first).handleEvent(updateEvent);
                notifications.remove(pathPair.first);
                break;
            case 2:
                // Forwards the fraction as event 1 to the notification for that URL, creating the
                // notification if needed.
                updateEvent.what = 1;
                Pair<String, Float> downloadProgress = (Pair<String, Float>) message.obj;
                updateEvent.obj = downloadProgress.second;
                getNotification(downloadProgress.first).handleEvent(updateEvent);
                break;
            // Reached by failure messages, including the -1 sent by run.
            default:
                ToastUtils.show("下载失败");
        }
    }

    @Override
    public void run() {
        String path = getApkPath(url);
        try {
            // A notification registered under this path counts as a running task.
            if (notifications.get(path) != null) {
                showToast("任务已存在！");
                return;
            }
            // An existing file is treated as a complete earlier download and installed without any
            // network request.
            if (new File(path).exists()) {
                this.onComplete(path, true);
                return;
            } else {
                showToast("开始下载");
                long id = Downloader.getInstance(AppContext.context).download(url, path, this);
                // Only a return value of 1 counts as success; any other id falls into the catch
                // block. The path goes into both elements of the pair.
                if (id == 1) {
                    Message message = Message.obtain();
                    message.what = 1;
                    message.obj = new Pair<String, String>(path, path);
                    handler.sendMessage(message);
                } else {
                    throw new RuntimeException("下载失败");
                }
            }
        } catch (Exception ex) {
            // On any failure the partial file is deleted and the path key cleared, so a later
            // attempt starts fresh.
            handler.sendEmptyMessage(-1);
            FileUtils.delete(new File(path));
            notifications.remove(path);
        }
    }
}
