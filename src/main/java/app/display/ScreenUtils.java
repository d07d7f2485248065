/*
 * Reads screen width, height and orientation, and converts dp to px through DensityUtils with the
 * app context.
 */
package app.display;

import android.content.Context;
import android.content.res.Configuration;

import app.helper.AppContext;

/**
 * 屏幕尺寸与方向
 */
public class ScreenUtils {

    public static int getScreenWidth() {
        // Uses system resources rather than the app's, so it needs no context.
        return android.content.res.Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static boolean isLandscape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static int dpToPx(float dp) {
        return DensityUtils.dp2px(AppContext.getContext(), dp);
    }

    public static int getWidth() {
        // getWidth and getHeight use the application's display metrics instead.
        return AppContext.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getHeight() {
        return AppContext.getResources().getDisplayMetrics().heightPixels;
    }
}
