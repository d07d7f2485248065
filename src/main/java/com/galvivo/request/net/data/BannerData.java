/*
 * Live banner list read from the remote config key config.live.banner, with each item holding a
 * title and an image URL.
 */
package com.galvivo.request.net.data;

import java.util.List;

import r4.ConfigManager;

/** 直播轮播图（远程配置 config.live.banner） */
public class BannerData {
    private List<BannerItem> bannerList;

    public static BannerData getInstance() {
        // This is not a singleton. It returns whatever ConfigManager yields for the key, with null
        // as the fallback, so check for null before calling getBannerList.
        return ConfigManager.getInstance().getConfig("config.live.banner", BannerData.class, null);
    }

    public List<BannerItem> getBannerList() {
        return bannerList;
    }

    public static class BannerItem {
        private String title;
        private String imageUrl;

        public String getTitle() {
            return title;
        }

        public String getImageUrl() {
            return imageUrl;
        }
    }
}
