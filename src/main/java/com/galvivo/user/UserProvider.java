/*
 * Keeps the login token and user info in memory and mirrors them to the "user" SharedPreferences
 * file. initToken loads them at start. Device-code login and user-info refresh both go through
 * UserCallback, which parses the reply, stores the token and info through save, and posts update
 * events. A user counts as logged in only with a non-empty token and parsed info. logout and a
 * failed info refresh both clear the stored state with save("", null).
 */
package com.galvivo.user;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.galvivo.request.net.data.JsonResponse;
import com.galvivo.request.utils.ApiCallback;
import com.galvivo.request.utils.ApiClient;
import com.galvivo.user.net.UserModel;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import app.helper.AppContext;

/**
 * 用户：token 与用户信息（存于 SharedPreferences），设备码登录、刷新用户信息、退出
 */
public class UserProvider {
    /**
     * Lazy singleton with double-checked locking; volatile makes the fully built instance visible
     * to other threads.
     */
    private static volatile UserProvider instance;

    private final Gson gson = new Gson();
    /**
     * volatile lets other threads see the latest saved value. token and userInfo are written one
     * after the other, not as one atomic pair.
     */
    private volatile String token = "";
    private volatile UserModel userInfo;

    public static UserProvider getInstance() {
        if (instance == null) {
            synchronized (UserProvider.class) {
                if (instance == null) {
                    instance = new UserProvider();
                }
            }
        }
        return instance;
    }

    private SharedPreferences prefs() {
        // The preferences object is looked up on each access; Android caches it by name.
        return AppContext.getContext().getSharedPreferences("user", Context.MODE_PRIVATE);
    }

    /** 读取保存的 token 与用户信息 */
    public void initToken() {
        // Call this before trusting isLogin. Until then token is "" and userInfo is null, so the
        // user counts as logged out.
        token = prefs().getString("token", "");
        // A missing "user_info" passes null to Gson, which returns null, so userInfo stays null.
        userInfo = gson.fromJson(prefs().getString("user_info", null), UserModel.class);
    }

    public boolean isLogin() {
        return !TextUtils.isEmpty(token) && userInfo != null;
    }

    public String getToken() {
        return token;
    }

    public UserModel getUserInfo() {
        return userInfo;
    }

    /** 登录用户的用户名（未登录为 null） */
    public String getUsername() {
        // isLogin already checks userInfo; the added checks only guard against getUser returning
        // null.
        return isLogin() && userInfo != null && userInfo.getUser() != null ? userInfo.getUser().getUsername() : null;
    }

    /** 当前用户（未登录时为空对象） */
    public UserModel.User getUser() {
        UserModel.User user = userInfo == null ? null : userInfo.getUser();
        // With no stored user, each call returns a new empty User, so callers need no null check
        // but cannot keep changes on it.
        return user == null ? new UserModel.User() : user;
    }

    public UserModel.UserDetail getUserDetail() {
        UserModel.UserDetail detail = userInfo == null ? null : userInfo.getUserDetail();
        return detail == null ? new UserModel.UserDetail() : detail;
    }

    /** 本机设备码，第一次调用时生成 */
    public String getUnicodeOrCreate() {
        String code = prefs().getString("uncode", "");
        if (TextUtils.isEmpty(code)) {
            // A random UUID is saved with apply, which writes asynchronously; this call returns
            // the value from memory, and later calls read it back.
            code = UUID.randomUUID().toString();
            prefs().edit().putString("uncode", code).apply();
        }
        return code;
    }

    /** 设备码登录；force 为 false 且已登录时直接返回当前用户 */
    public void requestLoginByUncode(String uncode, boolean force, ApiCallback<UserModel> callback) {
        // The short path returns the cached userInfo without a network call. A null callback is
        // allowed here and in UserCallback.
        if (!force && isLogin()) {
            if (callback != null) {
                callback.onSuccess(userInfo);
            }
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("uncode", uncode);
        // login=true means UserCallback takes the token from the reply and replaces the stored
        // one.
        ApiClient.getInstance().post("/api/v3/user/loginByUncode", params, null, new UserCallback(callback, true));
    }

    /** 从后台刷新用户信息；token 失效则退出登录 */
    public void updateUserInfo(ApiCallback<UserModel> callback) {
        // Without a login no request is sent and the callback is never called.
        if (!isLogin()) {
            return;
        }
        // login=false means a failed reply logs the user out in UserCallback.
        ApiClient.getInstance().get("/api/v3/user/info", null, null, new UserCallback(callback, false));
    }

    public void logout() {
        // The server is told only when a token exists. Its reply is ignored, and local state is
        // cleared at once without waiting for it.
        if (!TextUtils.isEmpty(token)) {
            ApiClient.getInstance().post("/api/v3/user/logout", null, null, new ApiCallback<>());
        }
        save("", null);
    }

    private void save(String newToken, UserModel info) {
        token = newToken;
        userInfo = info;
        // SharedPreferences treats putString with null as a removal, so clearing drops the
        // user_info key and a later initToken reads null.
        prefs().edit().putString("token", newToken).putString("user_info", info == null ? null : gson.toJson(info)).apply();
    }

    /**
     * One handler serves both login and info replies; login chooses whether the token comes from
     * the reply or the current one is kept.
     */
    private class UserCallback extends ApiCallback<String> {
        private final ApiCallback<UserModel> callback;
        private final boolean login;

        UserCallback(ApiCallback<UserModel> callback, boolean login) {
            this.callback = callback;
            this.login = login;
        }

        @Override
        public void onSuccess(String data) {
            JsonResponse response = new JsonResponse(data);
            // A success reply must carry a JSON object in data; anything else is handled as a
            // failure.
            JsonObject obj = response.isSuccess() ? response.getData(JsonObject.class) : null;
            if (obj == null) {
                // Only the info refresh clears state on failure; a failed login leaves the current
                // token and info unchanged.
                if (!login) {
                    save("", null);
                }
                onError(new IOException(response.getMessage()));
                return;
            }
            // Login reads the "token" field of data, while an info refresh keeps the current
            // token. The whole data object is parsed as UserModel, so user, userDetail and account
            // are all replaced together.
            save(login ? obj.get("token").getAsString() : token, gson.fromJson(obj, UserModel.class));
            // 会员、金币等账户信息随用户信息更新
            org.greenrobot.eventbus.EventBus.getDefault().post(new points.MemberPointEvent());
            if (login) { // 登录后刷新观看记录（主界面交给“我的”页）
                org.greenrobot.eventbus.EventBus.getDefault().post(new events.DanmuEvent(1));
            }
            if (callback != null) {
                // The callback gets the userInfo that save just stored.
                callback.onSuccess(userInfo);
            }
        }

        @Override
        public void onError(@NonNull Throwable error) {
            if (callback != null) {
                callback.onError(error);
            }
        }
    }
}
