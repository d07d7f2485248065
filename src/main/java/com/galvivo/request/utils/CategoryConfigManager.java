/*
 * Keeps the home category list in one shared instance. requestCateList gives the caller the
 * current list and the last security flag at once, then starts a fetch if the list is empty.
 * refresh parses the reply, keeps a new list only when data is present, and posts HomeTagDataEvent
 * so screens reload. The requesting flag stops overlapping fetches unless force is set.
 */
package com.galvivo.request.utils;

import android.widget.Toast;

import com.galvivo.request.net.data.ConfigCateList;

import org.greenrobot.eventbus.EventBus;

import app.helper.AppContext;
import events.HomeTagDataEvent;
import utils.JsonParser;

/**
 * 首页分类配置（/api/v3/drama/getCateConfig）：已有则直接交给回调，否则回调空表并去请求，结果以 HomeTagDataEvent 通知
 */
public class CategoryConfigManager {
    public static final CategoryConfigManager instance = new CategoryConfigManager();

    public interface CateListCallback {
        Integer onResult(ConfigCateList cateList, Boolean isSecurityError);
    }

    private ConfigCateList cateList = new ConfigCateList();
    private boolean securityError;
    private boolean requesting;

    /**
     * On the first call the callback gets the empty starting list; the fetched list arrives later
     * only through HomeTagDataEvent, never through this callback.
     */
    public void requestCateList(CateListCallback callback) {
        callback.onResult(cateList, securityError);
        if (cateList.isEmpty()) {
            refresh(false);
        }
    }

    public ConfigCateList getCateList() {
        return cateList;
    }

    public void refresh(boolean force) {
        // With force true a second request can start while one is in flight, and whichever answers
        // last sets cateList.
        if (requesting && !force) {
            return;
        }
        requesting = true;
        ApiClient.getInstance().get("/api/v3/drama/getCateConfig", null, null, new ApiCallback<String>() {
            @Override
            public void onSuccess(String json) {
                requesting = false;
                CateResponse response = JsonParser.getInstance().fromJson(json, CateResponse.class);
                // A reply with code 403 sets the flag, and any other reply, even one that cannot
                // be parsed, clears it. onError leaves securityError unchanged and posts false.
                securityError = response != null && response.code == 403;
                // Missing data keeps the previous list, so a failed refresh does not empty what
                // screens already show.
                if (response != null && response.data != null) {
                    cateList = response.data;
                }
                EventBus.getDefault().post(new HomeTagDataEvent(securityError));
            }

            @Override
            public void onError(Throwable error) {
                requesting = false;
                EventBus.getDefault().post(new HomeTagDataEvent(false));
            }
        });
    }

    public void showSecurityErrorTip() {
        Toast.makeText(AppContext.getContext(), "当前网络环境异常，请稍后再试", Toast.LENGTH_SHORT).show();
    }

    /**
     * Parse shape for the reply: only code and data are read.
     */
    static class CateResponse {
        int code;
        ConfigCateList data;
    }
}
