/*
 * Serializes objects to JSON strings in a named preferences file and parses them back into a given
 * class, using the default file whenever the name is null.
 */
package app.storage;

import android.content.Context;

import utils.JsonParser;

/**
 * 以 JSON 形式把对象存进 SharedPreferences
 */
public class ObjectStore {
    private static final String DEFAULT_NAME = "object_store";

    private static android.content.SharedPreferences prefs(Context context, String name) {
        return context.getSharedPreferences(name == null ? DEFAULT_NAME : name, Context.MODE_PRIVATE);
    }

    public static void save(Context context, String key, Object value, String name) {
        prefs(context, name).edit().putString(key, JsonParser.getInstance().toJson(value)).apply();
    }

    public static <T> T load(Context context, String key, Class<T> clazz, String name) {
        String json = prefs(context, name).getString(key, null);
        // A missing key gives null without calling the parser.
        return json == null ? null : JsonParser.getInstance().fromJson(json, clazz);
    }

    public static void remove(Context context, String key) {
        // Always works on the default file, so a key saved under another name is not affected by
        // this call.
        prefs(context, null).edit().remove(key).apply();
    }
}
