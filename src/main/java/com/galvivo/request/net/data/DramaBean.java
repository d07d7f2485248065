package com.galvivo.request.net.data;

import java.io.Serializable;

/**
 * 影视剧（/api/v3/drama/list 的一项）
 */
public class DramaBean implements Serializable {
    private long id;
    private String name;
    private CoverImage coverImage;
    private String vodPubdate;
    private long updateTime;
    private boolean vip;
    private double stars;
    private int cateType2;
    private String remark;

    public String getVodPubdate() {
        return vodPubdate;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public boolean isVip() {
        return vip;
    }

    public double getStars() {
        return stars;
    }

    public int getCateType2() {
        return cateType2;
    }

    public String getRemark() {
        return remark;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public CoverImage getCoverImage() {
        return coverImage;
    }

    public static class CoverImage implements Serializable {
        private String thumbnailPath;

        public String getThumbnailPath() {
            return thumbnailPath;
        }
    }
}
