/*
 * Single static slot for the app-wide resource loader, null until something assigns it.
 */
package m5;

import app.helper.ResourceLoader;

/**
 * 全局资源加载器
 */
public class ResourceHolder {
    public static ResourceLoader loader;
}
