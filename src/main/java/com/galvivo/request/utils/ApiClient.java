/*
 * Sends backend requests through one shared OkHttpClient and returns results on the main thread.
 * The private request method builds every call: it joins the relative path to the base URL, merges
 * the query and form parameters into one map for the sign header, and adds the token. enqueue runs
 * the call and posts the body or the error through mainHandler. The typed request method stacks
 * JsonResponse parsing on top of get and post, and the feature methods only fill in the path, the
 * parameters and the result type. checkVersion is the exception: it returns a Flowable and makes a
 * blocking call.
 */
package com.galvivo.request.utils;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.galvivo.net.resp.VersionInfoResp;
import com.galvivo.request.net.data.FavoriteListResponse;
import com.galvivo.request.net.data.IntegralInfoBean;
import com.galvivo.request.net.data.JsonResponse;
import com.galvivo.request.net.data.OrderResult;
import com.galvivo.request.net.data.ProductInfo;
import com.galvivo.request.net.data.UnreadMsgInfo;
import com.galvivo.user.UserProvider;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import utils.JsonParser;

import io.reactivex.Flowable;
import model.ApiResponse;
import config.ApiUrls;
import com.galvivo.request.net.data.PointsInfo;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 后台接口客户端（OkHttp）：相对地址拼上 NetConfig 的后台地址，带 token 与签名头，结果在主线程回调
 */
public class ApiClient {
    /**
     * volatile together with the double-checked lock in getInstance makes sure a thread never sees
     * a half-built client.
     */
    private static volatile ApiClient instance;

    /**
     * One client is shared by all requests, so they share its connection pool and timeouts: 10
     * seconds to connect and 15 to read.
     */
    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .build();
    /**
     * Bound to the main Looper, so every callback posted through it runs on the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static ApiClient getInstance() {
        if (instance == null) {
            synchronized (ApiClient.class) {
                if (instance == null) {
                    instance = new ApiClient();
                }
            }
        }
        return instance;
    }

    /**
     * The params go into the URL query and are signed there.
     */
    public void get(String relUrl, Map<String, String> params, Map<String, String> headers, ApiCallback<String> callback) {
        enqueue(request(relUrl, params, headers, null), callback);
    }

    /** GET，应答原样的字节（protobuf 接口） */
    public void getBytes(String relUrl, Map<String, String> params, Map<String, String> headers, ApiCallback<byte[]> callback) {
        // Same request as get, but the body is read as bytes instead of a string.
        enqueue(request(relUrl, params, headers, null), callback, true);
    }

    /** 表单 POST */
    public void post(String relUrl, Map<String, String> params, Map<String, String> headers, ApiCallback<String> callback) {
        // The params go into the form body instead of the URL. A null value is sent as an empty
        // string, and request signs the form fields.
        FormBody.Builder form = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                form.add(e.getKey(), e.getValue() == null ? "" : e.getValue());
            }
        }
        enqueue(request(relUrl, null, headers, form.build()), callback);
    }

    /** 版本检测：渠道号与当前版本名，应答 data 为 VersionInfoResp */
    public Flowable<ApiResponse<VersionInfoResp>> checkVersion(String channel, String version) {
        Map<String, String> params = new HashMap<>();
        params.put("channel", channel);
        params.put("version", version);
        // Built at call time, so the token and sign are fixed now and not when the Flowable is
        // subscribed.
        Request request = request("/api/v3/app/checkVersion", params, null, null);
        return Flowable.fromCallable(() -> {
            // fromCallable runs this blocking call on whatever thread subscribes, so the caller
            // must pick a background scheduler.
            try (Response r = client.newCall(request).execute()) {
                if (!r.isSuccessful()) {
                    throw new IOException("HTTP " + r.code());
                }
                // TypeToken.getParameterized rebuilds ApiResponse<VersionInfoResp>, so data is
                // parsed as VersionInfoResp and not as a map.
                ApiResponse<VersionInfoResp> resp = JsonParser.getInstance().fromJson(r.body().string(),
                        TypeToken.getParameterized(ApiResponse.class, VersionInfoResp.class).getType());
                // A backend code other than 200 surfaces as an IOException carrying the backend's
                // msg, just like an HTTP failure.
                if (resp.getCode() != 200) {
                    throw new IOException(resp.getMsg());
                }
                return resp;
            }
        });
    }

    /** 后台应答的 data 按 type 解析后回调；code 不是 200 时以后台的 msg 回调 onError */
    public <T> void request(String relUrl, Map<String, String> params, boolean post, Type type, ApiCallback<T> callback) {
        ApiCallback<String> raw = new ApiCallback<String>() {
            @Override
            public void onSuccess(String body) {
                // A body that is not JSON gives code -1 here, so it lands in onError with the
                // parse-failure text.
                JsonResponse response = new JsonResponse(body);
                T data;
                try {
                    if (!response.isSuccess()) {
                        throw new IOException(response.getMessage());
                    }
                    // Parsing errors from Gson are caught below and also go to onError.
                    data = response.getData(type);
                } catch (Exception e) {
                    callback.onError(e);
                    return;
                }
                // Kept outside the try, so an exception thrown by the caller's onSuccess is not
                // reported back to that caller as a request error.
                callback.onSuccess(data);
            }

            @Override
            public void onError(@NonNull Throwable error) {
                // Transport and HTTP errors pass straight through to the caller.
                callback.onError(error);
            }
        };
        if (post) {
            post(relUrl, params, null, raw);
        } else {
            get(relUrl, params, null, raw);
        }
    }

    /** 全部消息标为已读 */
    public void readAll(ApiCallback<String> callback) {
        post("/api/ex/v3/message/readAll", null, null, FeedbackApi.checked(callback));
    }

    /** 积分信息（积分账户 /api/ex/v3/integral/info 的 integral） */
    public void getPointsInfo(ApiCallback<PointsInfo> callback) {
        // Uses the same endpoint as getIntegralInfo, but reads only the integral field into
        // PointsInfo.
        request(ApiUrls.URL_INTEGRAL_INFO, null, false, PointsInfo.class, callback);
    }

    /** 删除收藏：ids 为逗号分隔的收藏编号 */
    public void deleteFavorites(String ids, ApiCallback<Object> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("ids", ids);
        // Object.class lets Gson parse data into generic maps or lists; a caller only needs to
        // know that the call succeeded.
        request("/api/v3/favorites/deleteFavorites", params, true, Object.class, callback);
    }

    /** 收藏影片：回调新收藏的编号 */
    public void addFavorite(int dramaId, ApiCallback<String> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("dramaId", String.valueOf(dramaId));
        request("/api/v3/favorites/addFavorite", params, true, FavoriteListResponse.FavoriteItem.class, new ApiCallback<FavoriteListResponse.FavoriteItem>() {
            @Override
            public void onSuccess(FavoriteListResponse.FavoriteItem item) {
                // The numeric favorite id is handed on as a string, the form deleteFavorites takes
                // in ids.
                callback.onSuccess(String.valueOf(item.id));
            }

            @Override
            public void onError(@NonNull Throwable error) {
                callback.onError(error);
            }
        });
    }

    /** 取消收藏：favoriteId 为收藏编号 */
    public void removeFavorite(String favoriteId, ApiCallback<Object> callback) {
        // One id is a valid comma-separated list of length one.
        deleteFavorites(favoriteId, callback);
    }

    /** 未读消息数 */
    public void getUnreadMsgInfo(ApiCallback<UnreadMsgInfo> callback) {
        request("/api/ex/v3/message/unreadCount", null, false, UnreadMsgInfo.class, callback);
    }

    public void getIntegralInfo(ApiCallback<IntegralInfoBean> callback) {
        request(ApiUrls.URL_INTEGRAL_INFO, null, false, IntegralInfoBean.class, callback);
    }

    public void getVipProducts(ApiCallback<List<ProductInfo>> callback) {
        // The anonymous TypeToken subclass keeps the List<ProductInfo> element type, which a plain
        // class literal would lose.
        request(ApiUrls.URL_VIP_PRODUCTS, null, false, new TypeToken<List<ProductInfo>>() {}.getType(), callback);
    }

    /** 下单；支付不在这里（后台替身答“未支付”） */
    public void createOrder(long productId, ApiCallback<OrderResult> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("productId", String.valueOf(productId));
        request(ApiUrls.URL_VIP_CREATE_ORDER, params, true, OrderResult.class, callback);
    }

    private Request request(String relUrl, Map<String, String> params, Map<String, String> headers, FormBody form) {
        // A slash is inserted only when relUrl lacks one, so "api/x" and "/api/x" give the same
        // URL. HttpUrl.get throws IllegalArgumentException if the joined text is not a valid URL.
        HttpUrl url = HttpUrl.get(NetConfig.getBaseUrl() + (relUrl.startsWith("/") ? "" : "/") + relUrl);
        HttpUrl.Builder urlBuilder = url.newBuilder();
        Map<String, String> signed = new HashMap<>();
        // Query parameters already written into relUrl are signed as well.
        for (String name : url.queryParameterNames()) {
            signed.put(name, url.queryParameter(name));
        }
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                // setQueryParameter replaces any parameter of the same name already in relUrl, and
                // the put below overwrites its signed value to match.
                urlBuilder.setQueryParameter(e.getKey(), e.getValue());
                signed.put(e.getKey(), e.getValue());
            }
        }
        // For a POST, params arrive as null, so the signed map holds the URL query plus the form
        // fields.
        if (form != null) {
            for (int i = 0; i < form.size(); i++) {
                signed.put(form.name(i), form.value(i));
            }
        }
        Request.Builder builder = new Request.Builder().url(urlBuilder.build());
        String token = UserProvider.getInstance().getToken();
        // The token header is left out entirely when there is no token, instead of being sent
        // empty.
        if (!TextUtils.isEmpty(token)) {
            builder.header("token", token);
        }
        // The signature covers parameters only; no header, and no part of the path, goes into it.
        builder.header("sign", RequestSigner.instance.sign(signed));
        // Caller headers are set last, and header() replaces existing values, so a caller header
        // named token or sign overrides the computed one.
        if (headers != null) {
            for (Map.Entry<String, String> e : headers.entrySet()) {
                builder.header(e.getKey(), e.getValue());
            }
        }
        // A form makes this a POST; without one, the builder keeps its default of GET.
        if (form != null) {
            builder.post(form);
        }
        return builder.build();
    }

    private void enqueue(Request request, ApiCallback<String> callback) {
        enqueue(request, callback, false);
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    private void enqueue(Request request, ApiCallback callback, boolean bytes) {
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                // Connection failures and timeouts arrive on OkHttp's thread and are moved to the
                // main thread.
                mainHandler.post(() -> callback.onError(e));
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) {
                // try-with-resources closes the response on every path, including the HTTP error
                // path.
                try (Response r = response) {
                    if (!r.isSuccessful()) {
                        throw new IOException("HTTP " + r.code());
                    }
                    // The body is read here on OkHttp's thread, because the response is closed
                    // when the block ends and only the finished value reaches the posted lambda.
                    Object body = bytes ? r.body().bytes() : r.body().string();
                    mainHandler.post(() -> callback.onSuccess(body));
                } catch (IOException e) {
                    // Covers both non-2xx statuses and failures while reading the body.
                    mainHandler.post(() -> callback.onError(e));
                }
            }
        });
    }
}
