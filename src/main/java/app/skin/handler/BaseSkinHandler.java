/*
 * Base for skin handlers: it splits the type prefix off a resource name and finds that type's
 * value table in a skin package.
 */
package app.skin.handler;

import java.util.Map;

import app.skin.data.SkinPackage;
import app.skin.resolver.SkinResolver;

/**
 * 皮肤资源处理的基类：资源名形如 "drawable/skin_home_page_bg_img"，斜杠前（含斜杠）为类型
 */
public class BaseSkinHandler {

    protected String getResType(String resName) {
        int index = resName.indexOf('/');
        // Keeps the slash: "drawable/skin_bg" gives "drawable/", and a name with no slash gives
        // "".
        return index < 0 ? "" : resName.substring(0, index + 1);
    }

    /** 皮肤包中该类型的取值表；皮肤包没有这类资源时返回 null */
    protected SkinResolver getResolver(SkinPackage skinPackage, String type) {
        if (skinPackage == null || skinPackage.values == null) {
            return null;
        }
        // Strips the slash to match the skin.json keys, so "drawable/" looks up "drawable".
        Map<String, String> values = skinPackage.values.get(type.replace("/", ""));
        return values == null ? null : new SkinResolver(values);
    }
}
