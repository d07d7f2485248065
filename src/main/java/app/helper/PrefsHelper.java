/*
 * Typed reads and writes over one private SharedPreferences file, reached through a shared
 * singleton or two static string helpers. Every call fetches the file from AppContext anew, so
 * AppContext must be ready before first use. Writes go through apply(), which updates the
 * in-memory values at once and saves to disk in the background.
 */
package app.helper;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 应用的本地设置
 */
public class PrefsHelper {
    private static final PrefsHelper instance = new PrefsHelper();

    public static PrefsHelper getInstance() {
        return instance;
    }

    private SharedPreferences prefs() {
        return AppContext.getContext().getSharedPreferences("app_prefs", Context.MODE_PRIVATE);
    }

    public int getInt(String key, int def) {
        return prefs().getInt(key, def);
    }

    public void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public long getLong(String key, long def) {
        return prefs().getLong(key, def);
    }

    public void putLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    /**
     * An absent key gives an empty string, not null, unlike getString where the caller picks the
     * default.
     */
    public static String getValue(String key) {
        return instance.prefs().getString(key, "");
    }

    public static void putValue(String key, String value) {
        instance.prefs().edit().putString(key, value).apply();
    }

    public String getString(String key, String def) {
        return prefs().getString(key, def);
    }

    public void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }
}
