/*
 * Owns the single SQLite database behind the favorite, history and search_history tables, opened
 * lazily with the application context. db() is synchronized, so concurrent first calls create only
 * one helper, and every caller gets the writable database from it. touch, update and query are
 * package-private helpers shared by the favorite and history DAOs.
 */
package dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.helper.AppContext;

/**
 * 浏览器的本地库（web.db）：收藏 favorite、历史 history（url 唯一）与搜索词 search_history
 */
public class WebDbHelper extends SQLiteOpenHelper {
    private static WebDbHelper instance;

    public static synchronized SQLiteDatabase db() {
        if (instance == null) {
            instance = new WebDbHelper(AppContext.getContext());
        }
        return instance.getWritableDatabase();
    }

    private WebDbHelper(Context context) {
        super(context, "web.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        for (String table : new String[]{"favorite", "history"}) {
            db.execSQL("CREATE TABLE " + table + " (url TEXT PRIMARY KEY, title TEXT, icon TEXT, time INTEGER)");
        }
        db.execSQL("CREATE TABLE search_history (query TEXT PRIMARY KEY, engine TEXT, time INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** 记一个网址（已有则只更新时间） */
    static void touch(String table, String url) {
        ContentValues values = new ContentValues();
        values.put("time", System.currentTimeMillis());
        // Updates the time first and inserts the URL only when no row matched, so each URL keeps
        // one row and its title and icon survive later visits.
        if (db().update(table, values, "url=?", new String[]{url}) == 0) {
            values.put("url", url);
            db().insert(table, null, values);
        }
    }

    static void update(String table, String url, String column, String value) {
        ContentValues values = new ContentValues();
        values.put(column, value);
        db().update(table, values, "url=?", new String[]{url});
    }

    /** 按时间倒序的记录：url, title, icon, time */
    static Cursor query(String table, String url, int limit) {
        // A null url lists the whole table newest first, up to limit rows; a given URL restricts
        // the result to that row, as find does with limit 1.
        return db().query(table, new String[]{"url", "title", "icon", "time"}, url == null ? null : "url=?",
                url == null ? null : new String[]{url}, null, null, "time DESC", String.valueOf(limit));
    }
}
