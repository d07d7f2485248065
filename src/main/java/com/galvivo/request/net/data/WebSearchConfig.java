/*
 * Reads the web search entries from ConfigManager. getInstance returns null when the config is
 * missing, and nothing is kept here between calls.
 */
package com.galvivo.request.net.data;

import java.util.List;

import r4.ConfigManager;

/** 网页搜索入口（远程配置 config.search.web）：urlTemplate 里的 {key} 换成关键字 */
public class WebSearchConfig {
    private List<Entry> entries;

    public static WebSearchConfig getInstance() {
        return ConfigManager.getInstance().getConfig("config.search.web", WebSearchConfig.class, null);
    }

    public List<Entry> getEntries() {
        return entries;
    }

    public static class Entry {
        private String name;
        private String urlTemplate;
        /**
         * Both flags are false when the JSON omits them.
         */
        private boolean enabled;
        private boolean encode;

        public boolean isEnabled() {
            return enabled;
        }

        public String getName() {
            return name;
        }

        public String getUrlTemplate() {
            return urlTemplate;
        }

        public boolean isEncode() {
            return encode;
        }
    }
}
