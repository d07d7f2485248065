/*
 * Read-only name, address and icon of one common website, which Gson fills by field name.
 */
package com.galvivo.request.net.data;

/**
 * 浏览器首页的常用网站（配置 config.web.sites）
 */
public class RespWebSite {
    private String name;
    private String url;
    private String icon;

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public String getIcon() {
        return icon;
    }
}
