/*
 * Triggers a category config refresh only when CategoryConfigManager holds no categories, so
 * repeated preload calls do nothing once the list has data.
 */
package com.galvivo.request.net.data;

import com.galvivo.request.utils.CategoryConfigManager;

/**
 * 首页数据预取：分类配置
 */
public class NetDataCache {

    public static void preload() {
        if (CategoryConfigManager.instance.getCateList().isEmpty()) {
            CategoryConfigManager.instance.refresh(false);
        }
    }
}
