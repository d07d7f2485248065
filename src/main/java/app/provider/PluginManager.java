/*
 * Process-wide registry of installed plugin packages keyed by package name, which also answers
 * installed-plugin queries for the plugin provider interface. Every method that touches the map is
 * synchronized on the singleton.
 */
package app.provider;

import android.content.Context;

import com.galvivo.plugin.provider.IRepluginProvider;

import java.util.HashMap;
import java.util.Map;

/**
 * 插件管理：已安装插件包按包名保存
 */
public class PluginManager implements IRepluginProvider {
    private static final PluginManager instance = new PluginManager();
    private final Map<String, PluginPackage> packages = new HashMap<>();

    public static PluginManager getInstance() {
        return instance;
    }

    public synchronized void addPackage(String pkg, Context context) {
        // Adding a name that is already present replaces the earlier package and its context.
        packages.put(pkg, new PluginPackage(context));
    }

    public synchronized PluginPackage getPackage(String pkg) {
        return packages.get(pkg);
    }

    @Override
    public synchronized boolean isPluginInstalled(String pluginName) {
        return packages.containsKey(pluginName);
    }
}
