/*
 * Serializable, read-only holder for update info. It has an enable switch, the version code and
 * name as strings, an MD5 digest, a download URL and the release notes, and it exposes getters
 * only.
 */
package com.galvivo.net.resp;

import java.io.Serializable;

/**
 * 版本更新信息
 */
public class VersionInfoResp implements Serializable {
    private boolean enable;
    private String verCode;
    private String verName;
    private String md5;
    private String downloadUrl;
    private String content;

    public boolean isEnable() {
        return enable;
    }

    public String getVerCode() {
        return verCode;
    }

    public String getVerName() {
        return verName;
    }

    public String getMd5() {
        return md5;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getContent() {
        return content;
    }
}
