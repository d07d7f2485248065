/*
 * Gives one shared instance, and getVodIds returns the fixed string "0" on every call.
 */
package com.galvivo.request.net.data;

/** 推荐所依据的已看影片编号（本部分没有观看记录：0 = 没有，后台推荐最新的影片） */
public class VodIdStore {
    private static final VodIdStore instance = new VodIdStore();

    public static VodIdStore getInstance() {
        return instance;
    }

    public String getVodIds() {
        return "0";
    }
}
