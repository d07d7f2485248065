/*
 * Describes one browser search engine, built either by Gson from config or directly through the
 * constructor, with no setters afterwards.
 */
package com.galvivo.request.net.data;

/**
 * 浏览器的搜索引擎（配置 config.web.search）：url 中的 {keyword} 换成搜索词
 */
public class SearchEngine {
    private String name;
    private String url;
    private int defaultFlag;

    public SearchEngine(String name, String url, int defaultFlag) {
        this.name = name;
        this.url = url;
        this.defaultFlag = defaultFlag;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public int getDefaultFlag() {
        return defaultFlag;
    }
}
