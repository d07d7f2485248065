/*
 * Pairs one installed plugin package with the Context it runs under.
 */
package app.provider;

import android.content.Context;

/**
 * 一个已安装的插件包
 */
public class PluginPackage {
    public final Context context;

    public PluginPackage(Context context) {
        this.context = context;
    }
}
