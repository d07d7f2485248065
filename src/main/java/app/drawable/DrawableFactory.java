/*
 * Turns skin-pack values into drawables: color strings become plain or rounded color drawables,
 * and image files become bitmap or selected/pressed selector drawables. Bad colors and missing or
 * undecodable files give null instead of throwing.
 */
package app.drawable;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;

import java.io.File;

import app.helper.AppContext;

/**
 * 由颜色值或图片文件生成 Drawable（皮肤包用）
 */
public class DrawableFactory {

    /** 颜色 Drawable，radius > 0 时为圆角；颜色为空或无法解析返回 null */
    public static Drawable colorDrawable(String color, int radius) {
        if (TextUtils.isEmpty(color)) {
            return null;
        }
        try {
            // parseColor accepts forms such as "#RRGGBB" and "#AARRGGBB" and throws
            // IllegalArgumentException on anything else, which is caught below.
            int value = Color.parseColor(color);
            // A zero or negative radius gives a plain ColorDrawable.
            if (radius <= 0) {
                return new ColorDrawable(value);
            }
            GradientDrawable drawable = new GradientDrawable();
            drawable.setColor(value);
            drawable.setCornerRadius(radius);
            return drawable;
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /** 图片文件 Drawable；文件不存在或无法解码返回 null */
    public static Drawable fileDrawable(String path) {
        if (path == null || !new File(path).isFile()) {
            return null;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        return bitmap == null ? null : new BitmapDrawable(AppContext.getResources(), bitmap);
    }

    /** 选中/按下显示 selectedPath，其余显示 normalPath */
    public static Drawable selectorDrawable(String normalPath, String selectedPath) {
        StateListDrawable drawable = new StateListDrawable();
        Drawable selected = fileDrawable(selectedPath);
        // StateListDrawable uses the first matching state set, so selected and pressed must come
        // before the empty fallback set. A null file drawable leaves that state without an image.
        drawable.addState(new int[]{android.R.attr.state_selected}, selected);
        drawable.addState(new int[]{android.R.attr.state_pressed}, selected);
        drawable.addState(new int[]{}, fileDrawable(normalPath));
        return drawable;
    }
}
