/*
 * Singleton string store backed by a private SharedPreferences file, reached through the app-wide
 * context, so that context must be set before first use.
 */
package h7;

import android.content.Context;
import android.content.SharedPreferences;

import app.helper.AppContext;

/**
 * 本地键值存储
 */
public class LocalPrefs {
    private static final LocalPrefs instance = new LocalPrefs();

    public static LocalPrefs getInstance() {
        return instance;
    }

    private SharedPreferences prefs() {
        return AppContext.getContext().getSharedPreferences("local_prefs", Context.MODE_PRIVATE);
    }

    public String getString(String key, String def) {
        return prefs().getString(key, def);
    }

    public void putString(String key, String value) {
        // apply writes to disk asynchronously, but the new value is readable in memory at once.
        prefs().edit().putString(key, value).apply();
    }
}
