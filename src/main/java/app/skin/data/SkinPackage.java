/*
 * A downloaded skin, held as its directory path plus the parsed skin.json map from resource type
 * to resource name to value.
 */
package app.skin.data;

import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

import utils.JsonParser;

/**
 * 已下载的皮肤包：目录 dir 下的 skin.json（资源类型 → 资源名 → 值）与 res/ 下的图片文件
 */
public class SkinPackage {

    public String dir;

    public Map<String, Map<String, String>> values;

    /** 读取皮肤包目录；没有 skin.json 或读取失败返回 null */
    public static SkinPackage load(File dir) {
        try {
            // Reads the whole file as UTF-8; a missing or unreadable file throws, and the catch
            // turns that into null.
            String json = new String(Files.readAllBytes(new File(dir, "skin.json").toPath()), StandardCharsets.UTF_8);
            SkinPackage skinPackage = new SkinPackage();
            skinPackage.dir = dir.getAbsolutePath();
            skinPackage.values = JsonParser.getInstance().fromJson(json,
                    new TypeToken<Map<String, Map<String, String>>>() {}.getType());
            // JSON that parses to null, such as the literal null, also gives null, so callers see
            // a single failure value.
            return skinPackage.values == null ? null : skinPackage;
        } catch (Exception e) {
            return null;
        }
    }
}
