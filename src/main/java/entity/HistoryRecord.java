/*
 * Has the same four fields as FavoriteRecord, passed straight to its constructor; only the type
 * differs.
 */
package entity;

/**
 * 浏览器访问过的网页（与收藏记录同样的字段：url、标题、图标、时间）
 */
public class HistoryRecord extends FavoriteRecord {

    public HistoryRecord(String url, String title, String icon, long time) {
        super(url, title, icon, time);
    }
}
