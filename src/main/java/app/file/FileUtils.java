/*
 * Thin file wrappers: mkdirs returns false if the folder already exists, and delete returns false
 * for null or missing files.
 */
package app.file;

import java.io.File;

/**
 * 文件工具
 */
public class FileUtils {

    public static boolean mkdirs(String dir) {
        return new File(dir).mkdirs();
    }

    public static boolean delete(File file) {
        return file != null && file.exists() && file.delete();
    }
}
