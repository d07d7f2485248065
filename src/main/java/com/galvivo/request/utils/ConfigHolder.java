/*
 * Reads the category list from remote config under the key "config.cate.list", typed as
 * ConfigCateList, through one shared instance.
 */
package com.galvivo.request.utils;

import com.galvivo.request.net.data.ConfigCateList;

import r4.ConfigManager;

/** 远程配置里的分类列表（config.cate.list） */
public class ConfigHolder {
    public static final ConfigHolder INSTANCE = new ConfigHolder();

    public ConfigCateList getCateList() {
        return ConfigManager.getInstance().getConfig("config.cate.list", ConfigCateList.class, null);
    }
}
