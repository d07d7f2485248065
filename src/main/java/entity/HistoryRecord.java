package entity;

/**
 * 浏览器访问过的网页
 */
public class HistoryRecord {
    private String url;
    private String title;
    private String icon;
    private long time;

    public HistoryRecord(String url, String title, String icon, long time) {
        this.url = url;
        this.title = title;
        this.icon = icon;
        this.time = time;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public String getIcon() {
        return icon;
    }

    public long getTime() {
        return time;
    }
}
