package app.helper;

import android.widget.ImageView;

/** 图片加载（海报地址为空或取不到时显示占位图） */
public class ImageLoader {

    public static void load(ImageView view, String url) {
    }

    public static void loadWithRadius(ImageView view, String url, int radius, int placeholder) {
        view.setImageResource(placeholder);
    }
}
