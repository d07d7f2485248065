/*
 * Stores searched words in search_history and lists the newest ones. add uses replace on the query
 * primary key, so searching the same word again overwrites its engine and time rather than adding
 * a row.
 */
package dao;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

/**
 * 浏览器搜索过的词（本地库 search_history 表）
 */
public class SearchHistoryDao {

    public static void add(String query, String engineUrl) {
        ContentValues values = new ContentValues();
        values.put("query", query);
        values.put("engine", engineUrl);
        values.put("time", System.currentTimeMillis());
        WebDbHelper.db().replace("search_history", null, values);
    }

    /** 最近的 count 个词 */
    public static List<String> getRecent(int count) {
        // Sorted newest first and limited to count, so 10 returns at most ten words.
        Cursor cursor = WebDbHelper.db().query("search_history", new String[]{"query"}, null, null, null, null,
                "time DESC", String.valueOf(count));
        List<String> list = new ArrayList<>();
        while (cursor.moveToNext()) {
            list.add(cursor.getString(0));
        }
        cursor.close();
        return list;
    }
}
