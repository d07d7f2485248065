package utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import app.helper.AppContext;

/**
 * 位图工具
 */
public class BitmapUtils {

    /** 按固有大小把图片资源画成位图 */
    public static Bitmap fromDrawable(int drawableRes) {
        Drawable drawable = AppContext.getResources().getDrawable(drawableRes);
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, drawable.getIntrinsicWidth()), Math.max(1, drawable.getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
        drawable.draw(new Canvas(bitmap));
        return bitmap;
    }
}
