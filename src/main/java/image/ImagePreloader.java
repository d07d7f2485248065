/*
 * Requests an image through the app loader into a throwaway ImageView that is never attached, so
 * only the loader's side effects remain.
 */
package image;

import android.content.Context;
import android.widget.ImageView;

import app.helper.ImageLoader;

/** 图片预取 */
public class ImagePreloader {
    private static final ImagePreloader instance = new ImagePreloader();

    public static ImagePreloader getInstance() {
        return instance;
    }

    public void preload(Context context, String url) {
        ImageLoader.load(new ImageView(context), url);
    }
}
