/*
 * Global mutable map from authority to a plugin ContentProvider installed as a fallback; it is a
 * plain HashMap with no locking.
 */
package app.provider;

import android.content.ContentProvider;

import java.util.HashMap;
import java.util.Map;

/**
 * 兜底安装的插件 ContentProvider，按 authority 保存
 */
public class FallbackProviderRegistry {
    public static final Map<String, ContentProvider> providers = new HashMap<>();
}
