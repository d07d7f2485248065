/*
 * Reads the daily sign share config from ConfigManager and exposes its items, each with a title, a
 * description, a thumbnail URL, button text and a link.
 */
package com.galvivo.request.net.data;

import java.util.List;

import r4.ConfigManager;

/**
 * 每日一签的分享配置（远程配置 config.share.sign）
 */
public class ShareConfig {
    /**
     * Null when the config has no items key.
     */
    private List<SignItem> items;

    /** 没有配置时为 null */
    public static ShareConfig getInstance() {
        // No instance is kept here; each call goes to ConfigManager again, so keep the result if
        // it is needed more than once.
        return ConfigManager.getInstance().getConfig("config.share.sign", ShareConfig.class, null);
    }

    public List<SignItem> getItems() {
        return items;
    }

    public static class SignItem {
        private String title;
        private String description;
        private String thumbUrl;
        private String buttonText;
        private String link;

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }

        public String getThumbUrl() {
            return thumbUrl;
        }

        public String getButtonText() {
            return buttonText;
        }

        public String getLink() {
            return link;
        }
    }
}
