package r4;

import java.util.List;

public class ConfigManager {
    private static final ConfigManager instance = new ConfigManager();

    public static ConfigManager getInstance() {
        return instance;
    }

    public <T> List<T> getList(String key, Class<T> clazz, List<T> def) {
        return def;
    }

    public String getString(String key, String def) {
        return def;
    }

    public void addCallback(ConfigEntry.Callback callback) {
    }
}
