package com.galvivo.request.net.data;

import java.io.Serializable;

/**
 * 剧集的一集：来源、标题、播放地址
 */
public class DramaVideosBean implements Serializable {
    private int episode;
    private String title;
    private String titleOld;
    private String source;
    private String sourceCn;
    private String path;

    public int getEpisode() {
        return episode;
    }

    public String getTitle() {
        return title;
    }

    public String getTitleOld() {
        return titleOld;
    }

    public String getSource() {
        return source;
    }

    public String getSourceCn() {
        return sourceCn;
    }

    public String getPath() {
        return path;
    }
}
