/*
 * Single-field holder for the detail page's notice text.
 */
package com.galvivo.request.net.data;

/**
 * 配置 app.config.detail.notice：详情页的提示文字
 */
public class ConfigDetailNoticeInfo {
    private String content;

    public String getContent() {
        return content;
    }
}
