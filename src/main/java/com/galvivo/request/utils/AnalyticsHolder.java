/*
 * Builds a string parameter map and hands it with an event name to Analytics, with one method for
 * each kind of event. Every call creates its own map, so the calls share no state.
 */
package com.galvivo.request.utils;

import java.util.HashMap;
import java.util.Map;

import app.analytics.Analytics;

/**
 * 统计上报（经 Analytics 交给友盟）
 */
public class AnalyticsHolder {
    public static final AnalyticsHolder instance = new AnalyticsHolder();
    /**
     * Second name for the same object, so both fields refer to one instance.
     */
    public static final AnalyticsHolder INSTANCE = instance;

    public void logSearch(String text) {
        Map<String, String> params = new HashMap<>();
        // String.valueOf turns a null text into the text null instead of a null value.
        params.put("keyword", String.valueOf(text));
        Analytics.getInstance().onEvent("search", params);
    }

    public void report(Map<String, Object> value) {
        Map<String, String> params = new HashMap<>();
        // Each value is flattened with String.valueOf: for example, 3 becomes "3" and null becomes
        // the text null.
        for (Map.Entry<String, Object> e : value.entrySet()) {
            params.put(e.getKey(), String.valueOf(e.getValue()));
        }
        Analytics.getInstance().onEvent("report", params);
    }

    public void trackTab(String tabName) {
        Map<String, String> params = new HashMap<>();
        // Unlike trackEvent, the name goes in as it is, so a null tabName stays null in the map.
        params.put("name", tabName);
        Analytics.getInstance().onEvent("tab", params);
    }

    public void trackFollow(String dramaName) {
        Map<String, String> params = new HashMap<>();
        params.put("name", dramaName);
        Analytics.getInstance().onEvent("follow", params);
    }

    public void trackEvent(String event, String name) {
        Map<String, String> params = new HashMap<>();
        params.put("name", String.valueOf(name));
        Analytics.getInstance().onEvent(event, params);
    }

    public void trackAction(String action, String name) {
        // Same as trackEvent, with action used as the event name.
        trackEvent(action, name);
    }

    public void trackPlayError(com.galvivo.request.net.data.DramaVideosBean video) {
        Map<String, String> params = new HashMap<>();
        // A null video reports empty strings, while a null source or path inside a video reports
        // the text null.
        params.put("source", video == null ? "" : String.valueOf(video.getSource()));
        params.put("path", video == null ? "" : String.valueOf(video.getPath()));
        Analytics.getInstance().onEvent("play_error", params);
    }
}
