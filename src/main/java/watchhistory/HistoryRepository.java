/*
 * Stores watch records as one JSON array under the records key of the watch_history preferences.
 * save merges incoming records so each drama keeps only its newest record, and sorts by update
 * time. queryLocal pages through the stored list synchronously. syncRemote downloads the list from
 * the history endpoint, merges it with save and then reports to the observer. Reads and merges go
 * through methods locked on the class, so two merges do not interleave.
 */
package watchhistory;

import android.content.Context;
import android.content.SharedPreferences;

import com.galvivo.request.utils.ApiCallback;
import com.galvivo.request.utils.ApiClient;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import app.helper.AppContext;
import common.BaseObserver;
import utils.JsonParser;
import watchrecord.WatchRecord;

/**
 * 观看记录：本地存一份（SharedPreferences "watch_history"，按更新时间新的在前，每部影片一条），
 * syncRemote 从后台取该用户的记录并入本地
 */
public class HistoryRepository {
    private static final String PREFS = "watch_history";

    public interface QueryCallback {
        void onResult(List<WatchRecord> listWatchRecord);
    }

    private static SharedPreferences prefs() {
        return AppContext.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static synchronized List<WatchRecord> readAll() {
        List<WatchRecord> list = JsonParser.getInstance().fromJson(prefs().getString("records", "[]"),
                new TypeToken<List<WatchRecord>>() {}.getType());
        // A null parse result gives an empty mutable list, so save can always add to it.
        return list == null ? new ArrayList<>() : list;
    }

    /** 并入记录（同一影片留更新时间新的那条） */
    public static synchronized void save(List<WatchRecord> records) {
        List<WatchRecord> all = readAll();
        for (WatchRecord record : records) {
            boolean newer = true;
            // Walks backward so that remove(i) does not shift entries still waiting to be checked.
            for (int i = all.size() - 1; i >= 0; i--) {
                if (all.get(i).getDramaId() != record.getDramaId()) continue;
                // An equal time counts as newer, so the incoming record replaces the stored one.
                // For example, stored 100 against incoming 100 keeps the incoming record.
                if (all.get(i).getUpdateTime() > record.getUpdateTime()) newer = false;
                else all.remove(i);
            }
            if (newer) all.add(record);
        }
        // Newest first. For example, times 5, 9, 7 become 9, 7, 5.
        all.sort(Comparator.comparingLong(WatchRecord::getUpdateTime).reversed());
        prefs().edit().putString("records", JsonParser.getInstance().toJson(all)).commit();
    }

    public static void queryLocal(int offset, int limit, QueryCallback callback) {
        List<WatchRecord> all = readAll();
        // Clamps both ends of the page. For example, with 5 records, offset 3 and limit 10 give
        // items 3 and 4, and offset 8 gives an empty page.
        int from = Math.min(offset, all.size());
        // The page is copied, so the callback may change it without touching the stored list. The
        // callback runs on the calling thread before queryLocal returns.
        callback.onResult(new ArrayList<>(all.subList(from, Math.min(all.size(), from + limit))));
    }

    /** 取后台的观看记录并入本地；未登录（username 为空）算失败 */
    public static void syncRemote(String username, BaseObserver observer) {
        // Only a null name is checked here.
        if (username == null) {
            observer.onFailure(new IllegalStateException("未登录"));
            return;
        }
        ApiClient.getInstance().get("/api/v3/history/list", null, null, new ApiCallback<String>() {
            @Override
            public void onSuccess(String data) {
                try {
                    JsonObject res = JsonParser.getInstance().fromJson(data, JsonObject.class);
                    // A code other than 200 fails with the server's msg text. Missing fields or
                    // bad JSON throw as well and end in onFailure.
                    if (res.get("code").getAsInt() != 200) throw new IllegalStateException(res.get("msg").getAsString());
                    List<WatchRecord> list = JsonParser.getInstance().fromJson(res.get("data").toString(),
                            new TypeToken<List<WatchRecord>>() {}.getType());
                    // The merge happens before the observer is called, so local queries already
                    // include the new records. The observer receives the server list, not the
                    // merged one.
                    save(list);
                    observer.onSuccess(list);
                } catch (Throwable e) {
                    observer.onFailure(e);
                }
            }

            @Override
            public void onError(Throwable error) {
                observer.onFailure(error);
            }
        });
    }
}
