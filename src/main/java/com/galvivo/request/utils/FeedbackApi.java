package com.galvivo.request.utils;

import com.galvivo.request.net.data.RightsBean;

import java.util.HashMap;
import java.util.Map;

import config.ApiUrls;

/**
 * 积分兑换、任务与权益接口
 */
public class FeedbackApi {
    private static final FeedbackApi instance = new FeedbackApi();

    public static FeedbackApi getInstance() {
        return instance;
    }

    /** 兑换积分商品；成功时回调 data 的 JSON 文字 */
    public void exchange(String goodsId, ApiCallback<String> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("goodsId", goodsId);
        ApiClient.getInstance().request(ApiUrls.URL_INTEGRAL_EXCHANGE, params, true, String.class, callback);
    }

    /** 用户权益列表 */
    public void getPowerList(String type, ApiCallback<RightsBean> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("type", type);
        ApiClient.getInstance().request(ApiUrls.URL_POWER_LIST, params, false, RightsBean.class, callback);
    }

    /** 上报任务完成（看完激励视频后），后台据此发积分 */
    public void queryTask(String taskId, ApiCallback<String> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("taskId", taskId);
        ApiClient.getInstance().request(ApiUrls.URL_INTEGRAL_QUERY_TASK, params, true, String.class,
                callback != null ? callback : new ApiCallback<String>());
    }
}
