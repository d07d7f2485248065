package com.galvivo.request.net.data;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 影片的一个播放源及其剧集列表
 */
public class VideoSourceData implements Serializable {
    private String sourceName;
    private ArrayList<DramaVideosBean> videoList;

    public VideoSourceData() {
    }

    public VideoSourceData(String sourceName) {
        this.sourceName = sourceName;
        this.videoList = new ArrayList<>();
    }

    public String getSourceName() {
        return sourceName;
    }

    public ArrayList<DramaVideosBean> getVideoList() {
        return videoList;
    }
}
