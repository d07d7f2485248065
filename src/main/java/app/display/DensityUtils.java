/*
 * Converts dp to pixels and builds rounded-rectangle drawables.
 */
package app.display;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

/**
 * 屏幕密度换算
 */
public class DensityUtils {

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 rounds to the nearest pixel, e.g. 10 dp at density 2.75 gives 27.5 + 0.5 = 28
        // px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** 圆角矩形：radii 为左上、右上、右下、左下四个角 */
    public static Drawable createRoundRect(int color, int strokeWidth, int strokeColor, float[] radii) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setStroke(strokeWidth, strokeColor);
        // Each corner's radius is repeated as its x and y value, the eight-entry form
        // setCornerRadii expects, so radii needs at least four entries.
        drawable.setCornerRadii(new float[]{radii[0], radii[0], radii[1], radii[1], radii[2], radii[2], radii[3], radii[3]});
        return drawable;
    }
}
