/*
 * Describes one bottom tab or function entry, either filled by Gson or built with the
 * three-argument constructor.
 */
package com.galvivo.request.net.data;

/**
 * 底部标签（远程配置 config.tab.list）与功能列表（config.function.list）的一项
 */
public class TabConfig {
    private String tabId;
    private String name;
    private String pluginName;
    private String pluginViewClassName;
    private boolean isDefault;
    /**
     * Defaults to true, so entries whose JSON lacks visible are shown. Gson keeps this default
     * because it uses the no-argument constructor.
     */
    private boolean visible = true;

    public TabConfig() {
    }

    /**
     * Leaves both plugin fields null and visible at true.
     */
    public TabConfig(String tabId, String name, boolean isDefault) {
        this.tabId = tabId;
        this.name = name;
        this.isDefault = isDefault;
    }

    public String getTabId() {
        return tabId;
    }

    public String getName() {
        return name;
    }

    public String getPluginName() {
        return pluginName;
    }

    public String getPluginViewClassName() {
        return pluginViewClassName;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public boolean isVisible() {
        return visible;
    }
}
