/*
 * Keeps the latest remote config fetched from the config endpoint and answers typed lookups
 * against it. Lookups fall back to the caller's default while nothing has loaded or when a value
 * does not parse. The singleton starts a fetch when it is first created, and refresh starts
 * another. A successful fetch replaces the volatile entry and then replays the clear-cache item to
 * every registered callback. A callback added later is told at once if the current entry already
 * holds that item.
 */
package r4;

import com.galvivo.request.net.data.JsonResponse;
import com.galvivo.request.utils.ApiCallback;
import com.galvivo.request.utils.ApiClient;
import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 远程配置：第一次 getInstance() 时从后台拉取（refresh() 可再拉），未拉到前返回默认值。
 * 回调收到的是页面清缓存配置项 {@link #KEY_CLEAR_CACHE}，在主线程。
 */
public class ConfigManager {
    public static final String URL = "/api/v3/config/getConfig";
    public static final String KEY_CLEAR_CACHE = "config.page.clearCache";

    private static volatile ConfigManager instance;

    private final Gson gson = new Gson();
    /**
     * A copy-on-write list, so the loop in refresh can iterate while addCallback adds to the list
     * without a ConcurrentModificationException.
     */
    private final List<ConfigEntry.Callback> callbacks = new CopyOnWriteArrayList<>();
    /**
     * Starts as an empty entry, so lookups before the first fetch return defaults instead of
     * failing on null.
     */
    private volatile ConfigEntry entry = new ConfigEntry();

    public static ConfigManager getInstance() {
        if (instance == null) {
            synchronized (ConfigManager.class) {
                if (instance == null) {
                    instance = new ConfigManager();
                    // Fetches once on creation. Until that fetch succeeds, every getter returns
                    // its default.
                    instance.refresh();
                }
            }
        }
        return instance;
    }

    public void refresh() {
        ApiClient.getInstance().get(URL, null, null, new ApiCallback<String>() {
            @Override
            public void onSuccess(String data) {
                JsonResponse response = new JsonResponse(data);
                // A failed response or null data keeps the previous entry and sends no callbacks.
                ConfigEntry loaded = response.isSuccess() ? response.getData(ConfigEntry.class) : null;
                if (loaded == null) {
                    return;
                }
                entry = loaded;
                // Each callback reads from the entry just assigned, so every callback sees the
                // same new config.
                for (ConfigEntry.Callback callback : callbacks) {
                    callBack(callback);
                }
            }
        });
    }

    public void addCallback(ConfigEntry.Callback callback) {
        callbacks.add(callback);
        // Replays the current item right away, so a late subscriber does not wait for the next
        // refresh. Nothing is sent if the key is absent.
        callBack(callback);
    }

    private void callBack(ConfigEntry.Callback callback) {
        ConfigEntry.Item item = entry.getItem(KEY_CLEAR_CACHE);
        if (item != null) {
            callback.onConfig(item);
        }
    }

    public <T> T getConfig(String key, Class<T> clazz, T def) {
        try {
            JsonElement value = entry.get(key);
            // A missing key, or a value that Gson maps to null, returns def. Any parse exception
            // also returns def.
            T result = value == null ? null : gson.fromJson(value, clazz);
            return result == null ? def : result;
        } catch (Exception e) {
            return def;
        }
    }

    public String getString(String key, String def) {
        JsonElement value = entry.get(key);
        if (value == null || value.isJsonNull()) {
            return def;
        }
        // Primitives return their plain text, so the number 5 gives "5". Objects and arrays return
        // their JSON text.
        return value.isJsonPrimitive() ? value.getAsString() : value.toString();
    }

    public <T> List<T> getList(String key, Class<T> clazz, List<T> def) {
        try {
            JsonElement value = entry.get(key);
            if (value == null || !value.isJsonArray()) {
                return def;
            }
            List<T> list = new ArrayList<>();
            for (JsonElement e : value.getAsJsonArray()) {
                // If any element fails to parse, the whole call returns def, not a partial list.
                list.add(gson.fromJson(e, clazz));
            }
            return list;
        } catch (Exception e) {
            return def;
        }
    }
}
