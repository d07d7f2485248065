/*
 * Builds a NotificationCompat builder for a channel id. On Android 8.0 and later, where
 * notifications need a channel, it creates the channel first.
 */
package app.common;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;

/**
 * 通知构建：8.0 起先建通知渠道
 */
public class NotificationFactory {

    public static NotificationCompat.Builder createBuilder(Context context, String channelId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // The channel is created with low importance on every call; creating an existing id
            // again does not add a second channel.
            manager.createNotificationChannel(new NotificationChannel(channelId, "提示", NotificationManager.IMPORTANCE_LOW));
        }
        return new NotificationCompat.Builder(context, channelId);
    }
}
