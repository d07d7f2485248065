package com.galvivo.request.utils;

import com.galvivo.request.net.data.DramaBean;

import java.util.HashMap;
import java.util.Map;

/**
 * 影片数据
 */
public class DramaRepository {
    private static final DramaRepository instance = new DramaRepository();

    public static DramaRepository getInstance() {
        return instance;
    }

    /** 影片详情 */
    public void loadDrama(int movieId, ApiCallback<DramaBean> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("id", String.valueOf(movieId));
        ApiClient.getInstance().request("/api/v3/drama/detail", params, false, DramaBean.class, callback);
    }
}
