package com.galvivo.request.utils;

import android.text.TextUtils;

import com.galvivo.request.net.data.DramaBean;

import java.util.HashMap;
import java.util.Map;

/**
 * 剧集相关的小工具
 */
public class EpisodeUtils {

    /** 列表请求共用的请求头 */
    public static Map<String, String> getCommonHeaders() {
        Map<String, String> headers = new HashMap<>();
        headers.put("platform", "android");
        return headers;
    }

    /** 卡片上的更新信息：备注（如“更新至10集”），没有则为上映日期 */
    public static String getUpdateInfo(DramaBean drama) {
        if (!TextUtils.isEmpty(drama.getRemark())) {
            return drama.getRemark();
        }
        return drama.getVodPubdate() == null ? "" : drama.getVodPubdate();
    }
}
