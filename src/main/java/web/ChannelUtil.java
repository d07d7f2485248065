/*
 * Builds an ACTION_VIEW intent for the parsed URL and starts it through ActivityNavigator.
 */
package web;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import navigator.ActivityNavigator;

/**
 * 用外部浏览器打开链接
 */
public class ChannelUtil {

    public static void openUrl(Context context, String url) {
        ActivityNavigator.startActivity(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
