/*
 * Downloads a URL to a file synchronously with OkHttp, so calls must run off the main thread; a
 * lazily created singleton shares one client. The parent folder is created first and the body is
 * streamed in 8 KB chunks with progress callbacks. Any IOException deletes the partial file before
 * it is rethrown.
 */
package app.download;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 同步文件下载：在调用线程里下载到 savePath，过程中回调进度；成功返回 1，失败抛异常
 */
public class Downloader {
    private static volatile Downloader instance;
    private final OkHttpClient client = new OkHttpClient();

    public interface DownloadCallback {
        void onProgress(String path, long current, long total);

        boolean onComplete(String path, boolean success);
    }

    /**
     * Double-checked locking on the volatile field creates the instance once; the context is not
     * stored.
     */
    public static Downloader getInstance(Context context) {
        if (instance == null) {
            synchronized (Downloader.class) {
                if (instance == null) {
                    instance = new Downloader();
                }
            }
        }
        return instance;
    }

    public long download(String url, String savePath, DownloadCallback callback) throws IOException {
        File file = new File(savePath);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
            if (!response.isSuccessful()) {
                // A non-2xx status becomes an IOException, so it also removes the file.
                throw new IOException("HTTP " + response.code());
            }
            long total = response.body().contentLength();
            long current = 0;
            byte[] buffer = new byte[8192];
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    current += n;
                    if (callback != null) {
                        // When the length is unknown (-1), the running count stands in as the
                        // total, e.g. after 16384 bytes both values are 16384.
                        callback.onProgress(savePath, current, total > 0 ? total : current);
                    }
                }
            }
        } catch (IOException e) {
            file.delete();
            throw e;
        }
        return 1;
    }
}
