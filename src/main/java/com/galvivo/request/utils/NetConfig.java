package com.galvivo.request.utils;

import android.content.res.Configuration;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.helper.AppContext;

import com.galvivo.request.net.data.SearchEngine;
import com.galvivo.request.net.data.TabConfig;

import r4.ConfigManager;

/**
 * 网络配置：后台地址（唯一的设置，默认取系统属性 app.backend）与默认值
 */
public class NetConfig {
    private static volatile String baseUrl = System.getProperty("app.backend", "http://127.0.0.1:8080");

    /** 会员页 */
    public static final String VIP_PAGE_URL = "https://vip.dandanaixc.com/";

    /** 默认P2P tracker，远程配置 config.p2p.tracker 可覆盖 */
    public static String defaultTracker = "";

    public static String getBaseUrl() {
        return baseUrl;
    }

    public static void setBaseUrl(String url) {
        baseUrl = url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
    }

    /** 默认无端口，P2pPorts 保留自带端口 */
    public static List<Short> getDefaultPorts() {
        return new ArrayList<>();
    }

    public static boolean isTablet() {
        return AppContext.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    public static boolean isLargeScreen() {
        int size = AppContext.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /** 浏览器默认的搜索引擎，远程配置 config.web.search 可覆盖 */
    public static List<SearchEngine> defaultSearchEngines() {
        return Arrays.asList(new SearchEngine("百度", "https://www.baidu.com/s?wd={keyword}", 1),
                new SearchEngine("必应", "https://cn.bing.com/search?q={keyword}", 0));
    }

    /** 浏览器默认的热门搜索词，远程配置 config.web.hotkey 可覆盖 */
    public static List<String> defaultHotKeywords() {
        return new ArrayList<>();
    }

    /** 底部标签：远程配置 config.tab.list，没有时为首页与我的 */
    public static List<TabConfig> getTabConfigs() {
        List<TabConfig> def = new ArrayList<>();
        def.add(new TabConfig("f0", "首页", true));
        def.add(new TabConfig("f1", "我的", false));
        return ConfigManager.getInstance().getList("config.tab.list", TabConfig.class, def);
    }
}
