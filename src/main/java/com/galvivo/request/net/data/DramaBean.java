package com.galvivo.request.net.data;

import java.io.Serializable;
import java.util.List;

/**
 * 影视剧（/api/v3/drama/list 的一项）
 */
public class DramaBean implements Serializable {
    private long id;
    private String name;
    private List<DramaVideosBean> videos;
    private CoverImage coverImage;
    private transient int tempIndex;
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

    public List<DramaVideosBean> getVideos() {
        return videos;
    }

    public void setVideos(List<DramaVideosBean> videos) {
        this.videos = videos;
    }

    public CoverImage getCoverImage() {
        return coverImage;
    }

    public int getTempIndex() {
        return tempIndex;
    }

    public void setTempIndex(int tempIndex) {
        this.tempIndex = tempIndex;
    }

    public static class CoverImage implements Serializable {
        private String thumbnailPath;

        public String getThumbnailPath() {
            return thumbnailPath;
        }
    }
}
