package app.helper;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 应用偏好设置
 */
public class PrefsHelper {
    private static PrefsHelper instance;
    private final SharedPreferences prefs;

    private PrefsHelper() {
        prefs = AppContext.getContext().getSharedPreferences("app_prefs", Context.MODE_PRIVATE);
    }

    public static synchronized PrefsHelper getInstance() {
        if (instance == null) {
            instance = new PrefsHelper();
        }
        return instance;
    }

    public long getLong(String key, long def) {
        return prefs.getLong(key, def);
    }

    public void putLong(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }
}
