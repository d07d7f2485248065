/*
 * Parses text into a JSONObject and reads string values from it.
 */
package utils;

import org.json.JSONObject;

/** org.json 的小工具：解析不了的文本算空对象，没有的键为 null */
public class JsonUtil {

    public static JSONObject parse(String json) {
        try {
            return new JSONObject(json);
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    public static String getString(JSONObject json, String key) {
        // An explicit JSON null reads as null as well, not as the text "null".
        return json == null || !json.has(key) || json.isNull(key) ? null : json.optString(key);
    }
}
