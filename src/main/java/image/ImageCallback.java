/*
 * Base callback whose no-op method callers override to receive a decoded bitmap.
 */
package image;

import android.graphics.Bitmap;

import androidx.annotation.Nullable;

/**
 * 位图加载回调（主线程）；失败时 original 为 null
 */
public class ImageCallback {

    public void onBitmapLoaded(@Nullable Bitmap original) {
    }
}
