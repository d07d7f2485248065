/*
 * Groups one playback source with its episodes. DramaVideosBean is Serializable as well, so the
 * whole list can go through Java serialization.
 */
package com.galvivo.request.net.data;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 影片的一个播放源及其剧集列表
 */
public class VideoSourceData implements Serializable {
    private String source;
    private String sourceName;
    private ArrayList<DramaVideosBean> videoList;

    public VideoSourceData() {
    }

    public String getSourceName() {
        return sourceName;
    }

    public ArrayList<DramaVideosBean> getVideoList() {
        return videoList;
    }

    public VideoSourceData(String source, String sourceName, ArrayList<DramaVideosBean> videoList) {
        this.source = source;
        this.sourceName = sourceName;
        this.videoList = videoList;
    }

    public String getSource() {
        return source;
    }

    /**
     * Returns 0 when the list is null instead of throwing.
     */
    public int getEpisodeCount() {
        return videoList == null ? 0 : videoList.size();
    }
}
