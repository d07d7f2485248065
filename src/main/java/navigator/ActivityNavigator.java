/*
 * Starts activities from any Context and reads typed serializable extras.
 */
package navigator;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.io.Serializable;

/**
 * 启动页面；非 Activity 的 Context 加 NEW_TASK
 */
public class ActivityNavigator {

    public static void startActivity(Context context, Intent intent) {
        // Starting an activity from a non-Activity context without NEW_TASK makes the platform
        // throw, so the flag is added there.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static <T extends Serializable> T getExtra(Intent intent, String name, Class<T> clazz) {
        Serializable value = intent == null ? null : intent.getSerializableExtra(name);
        // A null intent, a missing extra or a value of another type all give null rather than a
        // ClassCastException.
        return clazz.isInstance(value) ? clazz.cast(value) : null;
    }
}
