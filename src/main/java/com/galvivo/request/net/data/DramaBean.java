/*
 * Serializable film or series record from the list and detail APIs. Episodes arrive in videos.
 * When the server sends no grouping, getVideoSourceData groups them by source on first use, and
 * parseVideoTree regroups only when the grouping is missing or empty. The transient fields hold
 * client-side state (search keyword, list index, favourite id and time), which Java serialization
 * drops.
 */
package com.galvivo.request.net.data;

import java.io.Serializable;

/**
 * 影视剧（/api/v3/drama/list 的一项）
 */
public class DramaBean implements java.io.Serializable {
    private int id;
    private String name;
    private String actor;
    private String director;
    private String brief;
    private int typeId1;
    private String year;
    private CoverImage coverImage;
    private java.util.List<DramaVideosBean> videos;
    /**
     * Episodes grouped by source. The server can send this list, or parseVideoSource builds it
     * from videos.
     */
    private java.util.ArrayList<VideoSourceData> videoSourceData;
    /** 可下载的各集 */
    private java.util.List<DramaVideosBean> downloads;
    /** 搜索结果里要高亮的关键字 */
    private transient String keyword;
    private transient int tempIndex;
    private String vodPubdate;
    private long updateTime;
    private boolean vip;
    private double stars;
    private int cateType2;
    private String remark;
    private String intro;
    private int starsCount;
    /**
     * Transient, so the value is lost whenever the object goes through Java serialization.
     */
    private transient int favoriteId;
    /** 登录用户对这部影片的收藏（详情接口带回，没收藏时为空） */
    private java.util.List<FavoriteListResponse.FavoriteItem> userFavorite;
    private transient long favoriteAddTime;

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

    public String getDirector() {
        return director;
    }

    public String getIntro() {
        // Falls back to brief only when intro is null. An empty intro is returned as it is.
        return intro == null ? brief : intro;
    }

    public int getStarsCount() {
        return starsCount;
    }

    public String getRemark() {
        return remark;
    }

    /**
     * Leaves every field at its default, so all lists and the cover are null.
     */
    public DramaBean() {
    }

    /**
     * The cover string becomes coverImage.thumbnailPath, and videos, source groups and downloads
     * stay null.
     */
    public DramaBean(int id, String name, String actor, String director, String brief, String remark,
                     int typeId1, String cover, String year, double stars) {
        this.id = id;
        this.name = name;
        this.actor = actor;
        this.director = director;
        this.brief = brief;
        this.remark = remark;
        this.typeId1 = typeId1;
        this.coverImage = new CoverImage();
        this.coverImage.thumbnailPath = cover;
        this.year = year;
        this.stars = stars;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getActor() {
        return actor;
    }

    public String getBrief() {
        return brief;
    }

    public int getTypeId1() {
        return typeId1;
    }

    public String getYear() {
        return year;
    }

    public CoverImage getCoverImage() {
        return coverImage;
    }

    public java.util.List<DramaVideosBean> getVideos() {
        return videos;
    }

    /** 播放源；后台没给时按播放源把 videos 分组（与 videos 共用各集对象） */
    public java.util.ArrayList<VideoSourceData> getVideoSourceData() {
        // Groups only when nothing is stored and videos exist, and returns null when both are
        // null. After that the stored grouping is reused even if videos changes.
        if (videoSourceData == null && videos != null) {
            parseVideoSource();
        }
        return videoSourceData;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public static class CoverImage implements java.io.Serializable {
        private String thumbnailPath;

        public String getThumbnailPath() {
            return thumbnailPath;
        }
    }

    /** 收藏编号（收藏列表里的影片） */
    public java.util.List<FavoriteListResponse.FavoriteItem> getUserFavorite() {
        return userFavorite;
    }

    public int getFavoriteId() {
        return favoriteId;
    }

    public void setFavoriteId(int favoriteId) {
        this.favoriteId = favoriteId;
    }

    /** 收藏时间（毫秒） */
    public long getFavoriteAddTime() {
        return favoriteAddTime;
    }

    public void setFavoriteAddTime(long favoriteAddTime) {
        this.favoriteAddTime = favoriteAddTime;
    }

    public int getTempIndex() {
        return tempIndex;
    }

    public void setTempIndex(int tempIndex) {
        this.tempIndex = tempIndex;
    }

    public java.util.List<DramaVideosBean> getDownloads() {
        return downloads;
    }

    /** 按播放源把各集分组（videoSourceData），源的顺序为首次出现的顺序 */
    public void parseVideoSource() {
        java.util.LinkedHashMap<String, VideoSourceData> groups = new java.util.LinkedHashMap<>();
        if (videos != null) {
            // For example, episodes with sources A, B, A become [A: 1st and 3rd, B: 2nd]. The
            // LinkedHashMap keeps the order in which each source first appears.
            for (DramaVideosBean v : videos) {
                String key = String.valueOf(v.getSource());
                if (!groups.containsKey(key)) {
                    // The first episode of each source supplies the name (getSourceCn) for the
                    // whole group.
                    groups.put(key, new VideoSourceData(v.getSource(), v.getSourceCn(), new java.util.ArrayList<>()));
                }
                // Within a group, episodes keep the order they have in videos.
                groups.get(key).getVideoList().add(v);
            }
        }
        // The field is always replaced, so a null or empty videos list leaves an empty list, not
        // null.
        videoSourceData = new java.util.ArrayList<>(groups.values());
    }

    /** 还没有分组时按播放源分组 */
    public void parseVideoTree() {
        // Unlike getVideoSourceData, this also regroups when the stored list is empty, and it
        // still runs when videos is null, which leaves an empty list.
        if (videoSourceData == null || videoSourceData.isEmpty()) {
            parseVideoSource();
        }
    }
}
