/*
 * Loads a bitmap on a fresh background thread for each request and posts the result, or null, to
 * the main thread. Addresses starting with http go through one shared OkHttp client. Any other
 * non-null string is opened as a file path.
 */
package image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.FileInputStream;
import java.io.InputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 位图加载：http(s) 地址在后台下载，本地路径直接解码，结果在主线程交给回调
 */
public class ImageManager {
    private static final ImageManager instance = new ImageManager();
    private final OkHttpClient client = new OkHttpClient();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static ImageManager getInstance() {
        return instance;
    }

    public void loadBitmap(Context context, String url, ImageCallback callback) {
        new Thread(() -> {
            Bitmap bitmap = null;
            try {
                // The check is a prefix only, so https is fetched too; a null address skips both
                // branches and yields null.
                if (url != null && url.startsWith("http")) {
                    // Response and stream are both closed by try-with-resources; a non-2xx
                    // response leaves the bitmap null.
                    try (Response response = client.newCall(new Request.Builder().url(url).build()).execute();
                         InputStream in = response.body().byteStream()) {
                        if (response.isSuccessful()) bitmap = BitmapFactory.decodeStream(in);
                    }
                } else if (url != null) {
                    try (InputStream in = new FileInputStream(url)) {
                        bitmap = BitmapFactory.decodeStream(in);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // An effectively final copy is needed for the posting lambda.
            Bitmap result = bitmap;
            mainHandler.post(() -> callback.onBitmapLoaded(result));
        }).start();
    }
}
