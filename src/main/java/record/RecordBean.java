/*
 * Plain data holder for one watch record, read through getters. The fields are protected so
 * subclasses such as WatchRecord can read them directly, and code in the same package or a
 * subclass can set them.
 */
package record;

/**
 * 观看记录：影片、封面、类型（2 为剧集，带季/集）、进度（秒）、更新时间（毫秒）、影片 JSON
 */
public class RecordBean {
    protected int dramaId;
    protected String name;
    protected String coverUrl;
    protected int type;
    protected int season;
    protected int episode;
    protected long progress;
    protected long updateTime;
    /**
     * The drama is kept as raw JSON text, not as a parsed object.
     */
    protected String dramaJson;

    public int getDramaId() {
        return dramaId;
    }

    public String getName() {
        return name;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public int getType() {
        return type;
    }

    public int getSeason() {
        return season;
    }

    public int getEpisode() {
        return episode;
    }

    public long getProgress() {
        return progress;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public String getDramaJson() {
        return dramaJson;
    }
}
