/*
 * Holds one fetched remote config, made of a version string and a map from key to raw JSON.
 * getItem wraps a single key as an Item that carries the key, the value's JSON text and that
 * version, for handing to callbacks.
 */
package r4;

import com.google.gson.JsonElement;

import java.util.Map;

/**
 * 远程配置：版本号 + 各配置项（key → JSON）
 */
public class ConfigEntry {
    private String version;
    private Map<String, JsonElement> items;

    public String getVersion() {
        return version;
    }

    public JsonElement get(String key) {
        // A default-constructed entry has no map, so every lookup returns null until a parsed
        // entry takes its place.
        return items == null ? null : items.get(key);
    }

    public Item getItem(String key) {
        JsonElement value = get(key);
        // The value is serialised back to JSON text, so a string value keeps its surrounding
        // quotes in getJson.
        return value == null ? null : new Item(key, value.toString(), version);
    }

    /** 配置项回调 */
    public interface Callback {
        Integer onConfig(Item item);
    }

    public static class Item {
        private final String key;
        private final String json;
        private final String version;

        public Item(String key, String json, String version) {
            this.key = key;
            this.json = json;
            this.version = version;
        }

        public String getKey() {
            return key;
        }

        public String getJson() {
            return json;
        }

        public String getVersion() {
            return version;
        }
    }
}
