/*
 * Static helpers that read device and app details for reporting, plus showing and hiding the soft
 * keyboard for a given view; each call reads system state fresh and keeps nothing.
 */
package app.device;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.provider.Settings;

import androidx.core.content.pm.PackageInfoCompat;

import java.util.Locale;

/**
 * 设备与渠道信息（房间绑定时上报）
 */
public class ChannelUtil {

    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getChannel() {
        // Fixed channel value; it does not depend on the build or the device.
        return "official";
    }

    public static long getVersionCode(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return PackageInfoCompat.getLongVersionCode(info);
        } catch (Exception e) {
            // Any lookup failure, such as the package not being found, yields 0 instead of an
            // exception, so callers must treat 0 as unknown.
            return 0;
        }
    }

    /**
     * The context argument is not used; the value comes from the platform build constants.
     */
    public static String getOsVersion(Context context) {
        return Build.VERSION.RELEASE;
    }

    public static String getLanguage(Context context) {
        return Locale.getDefault().getLanguage();
    }

    public static void showSoftInput(android.view.View view) {
        android.view.inputmethod.InputMethodManager imm = (android.view.inputmethod.InputMethodManager)
                view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The service lookup can return null, and then the keyboard call is skipped.
        if (imm != null) imm.showSoftInput(view, 0);
    }

    public static void hideSoftInput(android.view.View view) {
        android.view.inputmethod.InputMethodManager imm = (android.view.inputmethod.InputMethodManager)
                view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
