/*
 * Read-only lookup over one resource type's name-to-value map; a name that is not present gives
 * null.
 */
package app.skin.resolver;

import java.util.Map;

/**
 * 皮肤包里某一类资源的取值表（资源名 → 颜色值或 res/ 下的文件名）
 */
public class SkinResolver {

    private final Map<String, String> values;

    public SkinResolver(Map<String, String> values) {
        this.values = values;
    }

    public String getValue(String name) {
        return values.get(name);
    }
}
