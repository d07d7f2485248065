/*
 * Returns the build channel with a fallback, and opens URLs in another app.
 */
package app.channel;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import app.helper.AppConfig;

/**
 * 渠道号与外部打开
 */
public class ChannelUtil {

    public static String getChannel(Context context) {
        // A null or empty channel yields "10000".
        return TextUtils.isEmpty(AppConfig.channel) ? "10000" : AppConfig.channel;
    }

    public static void openExternal(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // NEW_TASK lets any context launch the intent; nothing here catches
        // ActivityNotFoundException.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
