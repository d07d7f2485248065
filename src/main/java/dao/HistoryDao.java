/*
 * Static access to the history table. add inserts a URL or refreshes its time, so repeat visits
 * keep one row. The update methods fill in its title and icon, clear deletes every row, and
 * getRecent returns the newest count rows.
 */
package dao;

import android.database.Cursor;

import entity.HistoryRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * 浏览器历史（本地库 history 表）：每打开一个网页记一次
 */
public class HistoryDao {

    public static void add(String url) {
        WebDbHelper.touch("history", url);
    }

    public static void updateTitle(String url, String title) {
        WebDbHelper.update("history", url, "title", title);
    }

    public static void updateIcon(String url, String icon) {
        WebDbHelper.update("history", url, "icon", icon);
    }

    public static void clear() {
        WebDbHelper.db().delete("history", null, null);
    }

    /** 最近访问的 count 条 */
    public static List<HistoryRecord> getRecent(int count) {
        Cursor cursor = WebDbHelper.query("history", null, count);
        List<HistoryRecord> list = new ArrayList<>();
        while (cursor.moveToNext()) {
            // Reads columns by index in the url, title, icon, time order set by WebDbHelper.query.
            list.add(new HistoryRecord(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getLong(3)));
        }
        cursor.close();
        return list;
    }
}
