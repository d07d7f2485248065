package com.galvivo.request.net.data;

/**
 * 影视剧（/api/v3/drama/list 的一项）
 */
public class DramaBean {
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
}
