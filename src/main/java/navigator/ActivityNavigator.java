package navigator;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * 打开页面
 */
public class ActivityNavigator {

    public static void startActivity(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
