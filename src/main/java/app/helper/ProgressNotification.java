/*
 * Shows a single download progress notification driven by update events. Callers create it with an
 * id, set the title and content, then call show(). show() only prepares the builder and manager,
 * so nothing appears until the first progress event posts it. handleEvent then updates the
 * percentage or removes the notification.
 */
package app.helper;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;

import androidx.core.app.NotificationCompat;

import app.common.NotificationFactory;
import app.update.UpdateEvent;

import com.galvivo.base.R;

/**
 * 进度通知工具类， 仅供单通知形式
 */
public class ProgressNotification {

    // 进度值
    private float progress;
    // 结束标记
    private boolean finished = false;
    // 通知id
    private int notificationId = 10001;
    // 消息通道
    private String channelId = "";
    // 子标题
    private String subText = "";
    // 进度通知标题
    private String title = "";
    // 进度通知内容
    private String content = "";
    private NotificationCompat.Builder builder;
    private NotificationManager notificationManager;
    private PendingIntent pendingIntent;

    /**
     * The id is also what cancelNotification removes, so two instances sharing an id replace each
     * other's notification.
     */
    public static ProgressNotification create(int notificationId) {
        ProgressNotification notification = new ProgressNotification();
        notification.notificationId = notificationId;
        return notification;
    }

    private void updateProgress() {
        if (builder != null) {
            // progress is a fraction from 0 to 1 scaled to a percentage; 0.375 shows as 37 percent
            // because the cast truncates.
            builder.setProgress(100, (int) (progress * 100), false);
            notificationManager.notify(notificationId, builder.build());
            builder.setContentText("已下载" + ((int) (progress * 100)) + "%");
            notificationManager.notify(notificationId, builder.build());
        }
    }

    /**
     * 取消正在显示的通知
     */
    private void cancelNotification(String reason) {
        // Before show() there is no manager, so a cancel does nothing.
        if (notificationManager != null) {
            notificationManager.cancel(notificationId);
        }
    }

    public ProgressNotification show() {
        // Title and content are read here, so their setters must be called before show().
        builder = NotificationFactory.createBuilder(AppContext.context, "notification_tips_category");
        builder.setSmallIcon(R.mipmap.notification_icon);
        builder.setContentTitle(title);//标题
        builder.setContentText(content);//文本
        notificationManager =
        (NotificationManager) AppContext.context.getSystemService(Context.NOTIFICATION_SERVICE);
        builder.setProgress(100, 0, false);//100为总进度  0为当前进度
        return this;
    }

    public ProgressNotification setChannelId(String channelId) {
        this.channelId = channelId;
        return this;
    }

    public ProgressNotification setSubText(String subtext) {
        this.subText = subtext;
        return this;
    }

    //通知文本
    public ProgressNotification setContent(String content) {
        this.content = content;
        return this;
    }

    //通知标题
    public ProgressNotification setTitle(String title) {
        this.title = title;
        return this;
    }

    public ProgressNotification setContentIntent(PendingIntent pendingIntent) {
        this.pendingIntent = pendingIntent;
        return this;
    }

    public void handleEvent(UpdateEvent event) {
        // Event 5 removes the notification. Event 1 carries the new progress as a Float in obj.
        // Events that arrive before show() post nothing because the builder is still null.
        if (event.what == 5) {
            // 关闭通知
            cancelNotification((String) event.obj);
        }
        if (event.what == 1) {
            progress = (Float) event.obj;
            // 控制通知进度
            updateProgress();
        }
    }
}
