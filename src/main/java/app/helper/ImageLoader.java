package app.helper;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.widget.ImageView;

/**
 * 图片加载（没有图片库：网络图片显示占位图）
 */
public class ImageLoader {
    /** 显示视频文件的首帧（取不到则不变） */
    public static void loadVideoFrame(ImageView view, String filePath) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(filePath);
            Bitmap frame = retriever.getFrameAtTime();
            if (frame != null) view.setImageBitmap(frame);
        } catch (RuntimeException e) {
            // 未下载完或不是视频
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    public static void loadRoundedWithRes(ImageView view, String url, int radius, int placeholderRes) {
        view.setImageResource(placeholderRes);
    }
}
