/*
 * Eager singleton that writes each event and its parameters to logcat, then sends them to Umeng
 * with the application context.
 */
package app.analytics;

import android.util.Log;

import com.umeng.analytics.MobclickAgent;

import java.util.Map;

import app.helper.AppContext;

/**
 * 统计事件：交给友盟，并记入日志
 */
public class Analytics {
    private static final Analytics instance = new Analytics();

    public static Analytics getInstance() {
        return instance;
    }

    public void onEvent(String eventId, Map<String, String> params) {
        Log.i("Analytics", eventId + " " + params);
        MobclickAgent.onEvent(AppContext.getContext(), eventId, params);
    }
}
