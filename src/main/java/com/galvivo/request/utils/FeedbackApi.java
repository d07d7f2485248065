/*
 * Groups the calls for point exchange, the rights list, task reports, feedback and marking
 * messages read. The first three use ApiClient.request with a typed result. submitFeedback and
 * markRead post raw parameters and wrap the caller's callback with checked. checked parses the
 * reply and turns any non-success result into onError carrying the server's message, so those
 * callers only see success for accepted replies.
 */
package com.galvivo.request.utils;

import androidx.annotation.NonNull;

import com.galvivo.request.net.data.JsonResponse;
import com.galvivo.request.net.data.RightsBean;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import config.ApiUrls;

/**
 * 意见反馈与消息、积分兑换、任务与权益接口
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
        // A null callback is swapped for a plain ApiCallback, so the task report is still sent and
        // its reply goes to that default instance.
        ApiClient.getInstance().request(ApiUrls.URL_INTEGRAL_QUERY_TASK, params, true, String.class,
                callback != null ? callback : new ApiCallback<String>());
    }

    /** 提交意见反馈；成功时回调原始应答 */
    public void submitFeedback(String tag, String content, String contact, ApiCallback<String> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("tag", tag);
        params.put("content", content);
        params.put("contact", contact);
        // Null third argument; the reply passes through checked before the caller sees it.
        ApiClient.getInstance().post("/api/ex/v3/feedback/submit", params, null, checked(callback));
    }

    /** ids：以逗号分隔的回复 ID；成功时回调原始应答（data 为是否有消息变为已读） */
    public void markRead(String ids, ApiCallback<String> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("ids", ids);
        // ids is sent exactly as given, for example "12,15,20"; nothing here splits or checks it.
        ApiClient.getInstance().post("/api/ex/v3/message/markRead", params, null, checked(callback));
    }

    /** 应答 code 不为 200 时回调 onError，否则回调原始应答 */
    static ApiCallback<String> checked(ApiCallback<String> callback) {
        return new ApiCallback<String>() {
            @Override
            public void onSuccess(String data) {
                JsonResponse response = new JsonResponse(data);
                if (response.isSuccess()) {
                    // The caller gets the whole raw string, not the data field, and parses it
                    // again if it needs the data.
                    callback.onSuccess(data);
                } else {
                    callback.onError(new IOException(response.getMessage()));
                }
            }

            @Override
            public void onError(@NonNull Throwable error) {
                // Transport errors pass through unchanged.
                callback.onError(error);
            }
        };
    }
}
