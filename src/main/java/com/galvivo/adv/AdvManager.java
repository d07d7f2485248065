/*
 * Fetches ad groups for a config key and position from the ad list endpoint, and tears down ad
 * views on a screen. loadAdGroups sends a GET with key and position as query parameters through
 * the shared ApiClient, then parses the reply into AdGroup objects for the caller's callback.
 * destroy walks an activity's content view tree and calls onDestroy on every DestroyableAdView it
 * meets. A single instance is shared through a lazily loaded holder class.
 */
package com.galvivo.adv;

import android.app.Activity;
import android.view.View;

import com.galvivo.request.net.data.JsonResponse;
import com.galvivo.request.utils.ApiCallback;
import com.galvivo.request.utils.ApiClient;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import adcallback.DestroyableAdView;
import admodel.AdGroup;
import utils.ViewUtils;

public class AdvManager {
    public static AdvManager getInstance(){
        return SingletonHolder.INSTANCE;
    }

    /** 广告位配置：key（如 config.ad.card）+ 出现位置 → 该位置的广告组 */
    public static final String URL = "/api/v3/ad/getAdList";

    private String tag;

    /**
     * A reply that parses but is not marked successful, or whose data is null, arrives through
     * onSuccess as an empty list rather than as an error. Only errors that ApiClient itself
     * reports reach onError. The list handed over is a new ArrayList, so the caller may modify it.
     */
    public void loadAdGroups(String key, int position, ApiCallback<List<AdGroup>> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("key", key);
        params.put("position", String.valueOf(position));
        ApiClient.getInstance().get(URL, params, null, new ApiCallback<String>() {
            @Override
            public void onSuccess(String data) {
                JsonResponse response = new JsonResponse(data);
                AdGroup[] groups = response.isSuccess() ? response.getData(AdGroup[].class) : null;
                callback.onSuccess(groups == null ? new ArrayList<>() : new ArrayList<>(Arrays.asList(groups)));
            }

            @Override
            public void onError(Throwable error) {
                callback.onError(error);
            }
        });
    }

    /**
     * The walk starts at android.R.id.content, so only views inside the activity's content frame
     * are reached.
     */
    public void destroy(Activity activity) {
        destroyViews(activity.findViewById(android.R.id.content));
    }

    public void destroyViews(View rootView) {
        ViewUtils.traverse(rootView, new ViewUtils.ViewVisitor() {
            @Override
            public void visit(View view) {
                if(view instanceof DestroyableAdView){
                    ((DestroyableAdView)view).onDestroy();
                }
            }
        });
    }

    public String getTag(){
        return tag;
    }

    /**
     * The JVM initialises this class, and so creates the instance, on the first getInstance call.
     */
    public static class SingletonHolder{
        private static AdvManager INSTANCE = new AdvManager();
    }
}
