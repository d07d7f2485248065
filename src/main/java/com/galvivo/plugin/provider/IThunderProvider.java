package com.galvivo.plugin.provider;

/**
 * 迅雷下载插件提供的服务（插件未加载时 ServiceLocator 里没有它）
 */
public interface IThunderProvider {
    void deleteAllTask();
}
