/*
 * Read-only remote config for the extra entries of the My page, which Gson fills: an on/off flag,
 * a title, and PageItem entries, each with a name, a picture URL and a param.
 */
package com.galvivo.request.net.data;

import java.util.ArrayList;

/**
 * 远程配置 config.app.myPageExtends：“我的”页的更多功能
 */
public class MyPageConfig {
    private boolean enabled;
    private String title;
    /**
     * Null when the config omits pageItems, so check it before iterating.
     */
    private ArrayList<PageItem> pageItems;

    public boolean isEnabled() {
        return enabled;
    }

    public String getTitle() {
        return title;
    }

    public ArrayList<PageItem> getPageItems() {
        return pageItems;
    }

    public static class PageItem {
        private String name;
        private String picUrl;
        private String param;

        public String getName() {
            return name;
        }

        public String getPicUrl() {
            return picUrl;
        }

        public String getParam() {
            return param;
        }
    }
}
