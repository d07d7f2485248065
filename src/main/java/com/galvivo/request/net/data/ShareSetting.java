/*
 * Read-only intro text, cover image URL and QR code URL for sharing, which Gson fills by field
 * name.
 */
package com.galvivo.request.net.data;

/**
 * 分享设置（远程配置 config.share.setting.*）
 */
public class ShareSetting {
    private String intro;
    private String coverUrl;
    private String qrUrl;

    public String getIntro() {
        return intro;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getQrUrl() {
        return qrUrl;
    }
}
