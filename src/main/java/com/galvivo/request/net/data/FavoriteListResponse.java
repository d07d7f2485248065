/*
 * Maps the favorites list reply: a code and a list of items, each pairing a favorite id and an add
 * time with its drama.
 */
package com.galvivo.request.net.data;

import java.util.List;

/**
 * /api/v3/favorites/getFavorites 的回应：收藏（收藏编号、收藏时间、影片）
 */
public class FavoriteListResponse {
    private int code;
    private List<FavoriteItem> data;

    public int getCode() {
        return code;
    }

    public List<FavoriteItem> getData() {
        return data;
    }

    /**
     * The fields are public; ApiClient.addFavorite reads id directly.
     */
    public static class FavoriteItem {
        public int id;
        public long addTime;
        public DramaBean drama;

        public int getId() {
            return id;
        }
    }
}
