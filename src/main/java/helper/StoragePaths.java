/*
 * Hands out named subdirectories of the app's external files directory and creates the directory
 * on every call.
 */
package helper;

import java.io.File;

import app.helper.AppContext;

/** 下载、缓存、图片、临时文件的目录 */
public class StoragePaths {

    private static String dir(String name) {
        File dir = new File(AppContext.getContext().getExternalFilesDir(null), name);
        // The result is not checked; a directory that already exists is fine, and its path is
        // returned either way.
        dir.mkdirs();
        return dir.getPath();
    }

    public static String getDownloadDir() {
        return dir("download");
    }

    public static String getCacheDir() {
        return dir("cache");
    }

    public static String getImageDir() {
        return dir("image");
    }

    public static String getTempDir() {
        return dir("temp");
    }
}
