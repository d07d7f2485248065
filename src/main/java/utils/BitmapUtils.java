package utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import java.io.File;
import java.io.FileOutputStream;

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

    /** 图片保存目录（应用的外部文件目录下的 images） */
    public static String getSaveDir() {
        File dir = new File(AppContext.getContext().getExternalFilesDir(null), "images");
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    /** 把位图存为 getSaveDir() 下的 JPEG 文件 */
    public static boolean saveBitmap(Bitmap bitmap, String name) {
        if (bitmap == null) return false;
        try (FileOutputStream out = new FileOutputStream(new File(getSaveDir(), name))) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
