/*
 * Holds one remote flag; enabled is false when the JSON omits it.
 */
package com.galvivo.request.net.data;

/**
 * 通知页面清空缓存的配置
 */
public class PageClearCacheConfig {
    private boolean enabled;

    public boolean isEnabled() {
        return enabled;
    }
}
