/*
 * Static string get and put over the private "local_store" preferences file, reached through
 * AppContext. get returns null for a missing key, and put saves in the background through apply.
 */
package app.storage;

import android.content.Context;

import app.helper.AppContext;

/**
 * 键值存储（SharedPreferences）
 */
public class LocalStore {

    public static String get(String key) {
        return AppContext.getContext().getSharedPreferences("local_store", Context.MODE_PRIVATE).getString(key, null);
    }

    public static void put(String key, String value) {
        AppContext.getContext().getSharedPreferences("local_store", Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
