/*
 * Singleton wrapper around one Gson instance, for parsing JSON into objects or typed lists and for
 * serialising objects back to JSON.
 */
package utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

/**
 * JSON 解析
 */
public class JsonParser {
    private static final JsonParser instance = new JsonParser();
    private final Gson gson = new Gson();

    public static JsonParser getInstance() {
        return instance;
    }

    public <T> T fromJson(String json, Class<T> clazz) {
        return gson.fromJson(json, clazz);
    }

    public <T> T fromJson(String json, Type type) {
        return gson.fromJson(json, type);
    }

    public <T> List<T> fromJsonList(String json, Class<T> clazz) {
        // Builds the List<clazz> type at runtime, since a Class alone cannot express a generic
        // list. For example, String.class gives List<String>.
        return gson.fromJson(json, TypeToken.getParameterized(List.class, clazz).getType());
    }

    public String toJson(Object object) {
        return gson.toJson(object);
    }
}
