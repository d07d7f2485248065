/*
 * Static access to the favorite table through WebDbHelper. add inserts a URL or refreshes its
 * time, remove deletes it, and the two update methods set its title or icon. The read methods turn
 * cursor rows into FavoriteRecord objects, and find returns null when the URL is absent.
 */
package dao;

import android.database.Cursor;

import entity.FavoriteRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * 浏览器收藏（本地库 favorite 表）
 */
public class FavoriteDao {

    public static void add(String url) {
        WebDbHelper.touch("favorite", url);
    }

    public static void remove(String url) {
        WebDbHelper.db().delete("favorite", "url=?", new String[]{url});
    }

    public static FavoriteRecord find(String url) {
        List<FavoriteRecord> list = read(WebDbHelper.query("favorite", url, 1));
        return list.isEmpty() ? null : list.get(0);
    }

    public static void updateTitle(String url, String title) {
        WebDbHelper.update("favorite", url, "title", title);
    }

    public static void updateIcon(String url, String icon) {
        WebDbHelper.update("favorite", url, "icon", icon);
    }

    /** 最近收藏的 count 条 */
    public static List<FavoriteRecord> getRecent(int count) {
        return read(WebDbHelper.query("favorite", null, count));
    }

    /**
     * The column order url, title, icon, time comes from WebDbHelper.query; the cursor is closed
     * once all rows are read.
     */
    private static List<FavoriteRecord> read(Cursor cursor) {
        List<FavoriteRecord> list = new ArrayList<>();
        while (cursor.moveToNext()) {
            list.add(new FavoriteRecord(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getLong(3)));
        }
        cursor.close();
        return list;
    }
}
