/*
 * Builder that collects placeholder and error drawables and, on into, sets one of them on a
 * ColorTarget; no image is fetched here.
 */
package image;

import android.content.Context;
import android.graphics.drawable.Drawable;

import target.ColorTarget;

/**
 * 图片请求：没有地址时目标显示占位图（占位图也没有则显示出错图）
 */
public class ImageRequest {
    private Drawable placeholder;
    private Drawable error;

    public static ImageRequest with(Context context) {
        return new ImageRequest();
    }

    public ImageRequest placeholder(Drawable placeholder) {
        this.placeholder = placeholder;
        return this;
    }

    public ImageRequest error(Drawable error) {
        this.error = error;
        return this;
    }

    public ImageRequest transform(Object transform) {
        return this;
    }

    public void into(ColorTarget target) {
        // The placeholder wins when set; with neither set the target gets null.
        target.setDrawable(placeholder != null ? placeholder : error);
    }
}
