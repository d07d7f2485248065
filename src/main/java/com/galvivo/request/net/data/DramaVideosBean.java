/*
 * Holds one episode as the backend describes it, plus two client-only values: the playback
 * position and the already-downloaded mark. Both are transient, so Java serialization drops them,
 * and Gson, which skips transient fields by default, never fills them from JSON. They stay 0 and
 * false until a caller sets them.
 */
package com.galvivo.request.net.data;

/**
 * 影片的一集
 */
public class DramaVideosBean implements java.io.Serializable {
    private int time;
    private int episode;
    private String title;
    private String titleOld;
    private String source;
    private String sourceCn;
    private String path;
    private int dramaId;

    public int getDramaId() {
        return dramaId;
    }

    /** 播放到的时刻（由播放界面设置，不来自后台） */
    private transient long curTime;
    /** 已在下载任务里（选集下载时标出，不可再选；房间里已下载的集 path 为本地文件） */
    private transient boolean hasDownload;

    public boolean isHasDownload() {
        return hasDownload;
    }

    public void setHasDownload(boolean hasDownload) {
        this.hasDownload = hasDownload;
    }

    public int getTime() {
        return time;
    }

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

    public long getCurTime() {
        return curTime;
    }

    public void setCurTime(long curTime) {
        this.curTime = curTime;
    }

    /**
     * This is the only setter among the backend fields, so a caller can replace the parsed path
     * while the other backend values stay as parsed.
     */
    public void setPath(String path) {
        this.path = path;
    }
}
