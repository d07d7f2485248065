package com.galvivo.request.net.data;

import store.HistoryStore;

/** 推荐所依据的影片：取搜索历史里的关键字（没有历史则推荐全部） */
public class VodIdStore {
    private static final VodIdStore instance = new VodIdStore();

    public static VodIdStore getInstance() {
        return instance;
    }

    public String getVodIds() {
        return HistoryStore.getHistory().isEmpty() ? "0" : HistoryStore.getHistory().get(0).getKeyword();
    }
}
