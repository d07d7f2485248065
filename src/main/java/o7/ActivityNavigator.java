package o7;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * 启动 Activity（非 Activity 的 context 加 NEW_TASK）
 */
public class ActivityNavigator {
    public static void startActivity(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
