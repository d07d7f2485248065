package com.galvivo.request.utils;

import androidx.annotation.NonNull;

import com.galvivo.request.net.data.JsonResponse;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * 意见反馈与消息接口；应答 code 不为 200 时回调 onError，成功时回调原始应答
 */
public class FeedbackApi {
    private static final FeedbackApi instance = new FeedbackApi();

    public static FeedbackApi getInstance() {
        return instance;
    }

    public void submitFeedback(String tag, String content, String contact, ApiCallback<String> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("tag", tag);
        params.put("content", content);
        params.put("contact", contact);
        ApiClient.getInstance().post("/api/ex/v3/feedback/submit", params, null, checked(callback));
    }

    /** ids：以逗号分隔的回复 ID */
    public void markRead(String ids, ApiCallback<String> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("ids", ids);
        ApiClient.getInstance().post("/api/ex/v3/message/markRead", params, null, checked(callback));
    }

    static ApiCallback<String> checked(ApiCallback<String> callback) {
        return new ApiCallback<String>() {
            @Override
            public void onSuccess(String data) {
                JsonResponse response = new JsonResponse(data);
                if (response.isSuccess()) {
                    callback.onSuccess(data);
                } else {
                    callback.onError(new IOException(response.getMessage()));
                }
            }

            @Override
            public void onError(@NonNull Throwable error) {
                callback.onError(error);
            }
        };
    }
}
