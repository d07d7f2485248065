/*
 * Plugin framework service that reports whether a named plugin is installed.
 */
package com.galvivo.plugin.provider;

/**
 * 插件框架提供的服务（没有插件框架时 ServiceLocator 里没有它）
 */
public interface IRepluginProvider {
    boolean isPluginInstalled(String pluginName);
}
