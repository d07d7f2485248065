/*
 * Checks the configuration's screen size class; both large and xlarge count as large screens.
 */
package app.device;

import android.content.Context;
import android.content.res.Configuration;

/**
 * 设备信息
 */
public class DeviceUtils {

    /**
     * 大屏设备（平板等）
     */
    public static boolean isLargeScreen(Context context) {
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}
