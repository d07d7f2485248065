/*
 * Global mutable map from authority to a plugin ContentProvider; it is a plain HashMap with no
 * synchronization.
 */
package app.provider;

import android.content.ContentProvider;

import java.util.HashMap;
import java.util.Map;

/**
 * 插件的 ContentProvider，按 authority 保存
 */
public class ProviderRegistry {
    public static final Map<String, ContentProvider> providers = new HashMap<>();
}
