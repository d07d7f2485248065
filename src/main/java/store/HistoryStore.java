/*
 * Keeps search keywords as one JSON array string in the search_history preferences file. save
 * trims the word, drops any earlier copy, puts it at the front and cuts the list to MAX.
 * getHistory wraps each stored keyword in a HistoryItem. The read and write methods lock on the
 * class, so a read-modify-write in save does not interleave with clear.
 */
package store;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import app.helper.AppContext;

import history.HistoryItem;

import java.util.ArrayList;
import java.util.List;

import utils.JsonParser;

/**
 * 搜索历史（搜索页写入、历史面板读取的同一份）：最近的在前，重复的移到最前，最多 50 条
 */
public class HistoryStore {
    private static final String KEY = "search_history";
    private static final int MAX = 50;

    private static SharedPreferences prefs() {
        return AppContext.getContext().getSharedPreferences("search_history", Context.MODE_PRIVATE);
    }

    private static synchronized List<String> keywords() {
        List<String> list = JsonParser.getInstance().fromJsonList(prefs().getString(KEY, "[]"), String.class);
        // Copies into a fresh ArrayList, so remove and add(0, …) work whatever list type Gson
        // returned.
        return list == null ? new ArrayList<>() : new ArrayList<>(list);
    }

    public static synchronized void save(String keyword) {
        // Null, empty or whitespace-only input is ignored.
        if (TextUtils.isEmpty(keyword) || TextUtils.isEmpty(keyword.trim()))
            return;
        List<String> list = keywords();
        // Removes only an exact match of the trimmed text, so "Abc" and "abc" are kept as separate
        // entries.
        list.remove(keyword.trim());
        list.add(0, keyword.trim());
        // For example, a full list of 50 plus a new word makes 51, and the oldest entry at the end
        // is dropped.
        while (list.size() > MAX)
            list.remove(list.size() - 1);
        prefs().edit().putString(KEY, JsonParser.getInstance().toJson(list)).commit();
    }

    public static List<HistoryItem> getHistory() {
        List<HistoryItem> items = new ArrayList<>();
        for (String keyword : keywords())
            items.add(new HistoryItem(keyword));
        return items;
    }

    public static synchronized void clear() {
        prefs().edit().remove(KEY).commit();
    }
}
