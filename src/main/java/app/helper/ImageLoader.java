/*
 * The basic load sets the view's tag to the URL, clears the image and downloads on a new thread.
 * It posts the decoded bitmap back only if the tag still matches. Most other overloads call it and
 * then set a placeholder, which the download later replaces. loadRoundedWithDrawable instead clips
 * the view to a rounded outline and skips the tag, while loadLocal and loadVideoFrame decode on
 * the calling thread.
 */
package app.helper;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Outline;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;

import java.io.InputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 图片加载：后台线程下载解码，主线程设置；ImageView 的 tag 记着最后请求的地址，过期结果丢弃
 */
public class ImageLoader {
    private static final OkHttpClient client = new OkHttpClient();

    public static void load(ImageView imageView, String url) {
        // The tag is set before any early return, so an older in-flight download for this view is
        // discarded even when the new URL is empty.
        imageView.setTag(url);
        imageView.setImageDrawable(null);
        if (TextUtils.isEmpty(url)) return;
        new Thread(() -> {
            Bitmap bitmap = null;
            try (Response response = client.newCall(new Request.Builder().url(url).build()).execute();
                 InputStream in = response.body().byteStream()) {
                // A failed status or an undecodable body leaves bitmap null, and a null result is
                // never set on the view.
                if (response.isSuccessful()) bitmap = BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                e.printStackTrace();
            }
            Bitmap result = bitmap;
            imageView.post(() -> {
                // Stale check: if A is requested and then B, A's bitmap arriving later sees tag B
                // and is dropped.
                if (result != null && url.equals(imageView.getTag())) imageView.setImageBitmap(result);
            });
        }).start();
    }

    /** 先显示占位图 placeholder，再加载 url */
    public static void load(ImageView imageView, String url, int placeholder) {
        load(imageView, url);
        // Set after load because load clears the image; the download result later replaces the
        // placeholder.
        imageView.setImageResource(placeholder);
    }

    /** 先显示占位图 placeholder（可为 null），再加载 url；blur（模糊）这里不做 */
    public static void load(ImageView imageView, String url, Drawable placeholder, boolean blur) {
        load(imageView, url);
        if (placeholder != null) imageView.setImageDrawable(placeholder);
    }

    public static void load(ImageView imageView, String url, Drawable placeholder) {
        load(imageView, url, placeholder, false);
    }

    /** 没有地址时显示 placeholder */
    public static void loadDefault(ImageView imageView, Drawable placeholder, boolean blur) {
        load(imageView, null, placeholder, blur);
    }

    /** 显示本地图片文件 */
    public static void loadLocal(ImageView imageView, String path) {
        // Decodes on the calling thread; a failed decode sets a null bitmap, which clears the
        // view.
        imageView.setImageBitmap(BitmapFactory.decodeFile(path));
    }

    /** 同 load；没有地址时显示占位图 placeholder */
    public static void loadWithStyle(ImageView imageView, String url, int placeholder) {
        load(imageView, url);
        // For a non-empty URL no placeholder is shown while loading, only the cleared view.
        if (TextUtils.isEmpty(url)) imageView.setImageResource(placeholder);
    }

    /** 显示视频文件的首帧（取不到则不变） */
    public static void loadVideoFrame(ImageView view, String filePath) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            // Runs synchronously on the calling thread.
            retriever.setDataSource(filePath);
            Bitmap frame = retriever.getFrameAtTime();
            if (frame != null) view.setImageBitmap(frame);
        } catch (RuntimeException e) {
            // 未下载完或不是视频
        } finally {
            try {
                // release is always attempted in finally, and its own exceptions are ignored.
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    /** 地址为空时显示占位图 placeholderRes */
    public static void loadRoundedWithRes(ImageView view, String url, int radius, int placeholderRes) {
        // An empty URL shows the resource and leaves the tag unchanged; otherwise this is a plain
        // load.
        if (TextUtils.isEmpty(url)) view.setImageResource(placeholderRes);
        else load(view, url);
    }

    /** 圆角图：先显示占位图，下载完成后换上（不占用 tag，调用方可用 tag 存数据） */
    public static void loadRoundedWithDrawable(ImageView imageView, String url, int radius, Drawable placeholder) {
        imageView.setImageDrawable(placeholder);
        // The outline clips the view to the given radius in px, at whatever size the view has when
        // drawn.
        imageView.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
            }
        });
        imageView.setClipToOutline(true);
        if (TextUtils.isEmpty(url)) return;
        new Thread(() -> {
            try (Response response = client.newCall(new Request.Builder().url(url).build()).execute();
                 InputStream in = response.body().byteStream()) {
                Bitmap bitmap = response.isSuccessful() ? BitmapFactory.decodeStream(in) : null;
                // No tag is compared before setting, so whichever download on this view finishes
                // last is the one displayed.
                if (bitmap != null) imageView.post(() -> imageView.setImageBitmap(bitmap));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }).start();
    }

    /** 地址为空时显示占位图 */
    public static void loadWithRadius(ImageView imageView, String url, int radius, int placeholder) {
        load(imageView, url);
        if (TextUtils.isEmpty(url)) imageView.setImageResource(placeholder);
    }

    /** 头像 */
    public static void loadAvatar(ImageView imageView, String url) {
        load(imageView, url);
    }

    /** 圆角图，地址为空时显示占位图 */
    public static void loadRounded(ImageView imageView, String url, int radius, int placeholder) {
        loadWithRadius(imageView, url, radius, placeholder);
    }
}
