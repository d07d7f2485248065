/*
 * Deletes the "page_cache" folder under the app's cache directory, depth first, so each folder is
 * emptied before it is removed itself.
 */
package com.galvivo.request.utils;

import com.galvivo.request.net.data.PageClearCacheConfig;

import java.io.File;

import app.helper.AppContext;

/**
 * 清空页面数据缓存
 */
public class CacheCleaner {
    public static final CacheCleaner instance = new CacheCleaner();

    public void clear(PageClearCacheConfig config) {
        delete(new File(AppContext.getContext().getCacheDir(), "page_cache"));
    }

    /**
     * For a plain file or an unreadable folder, listFiles returns null, so only the final delete
     * runs; a failed delete is ignored.
     */
    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
