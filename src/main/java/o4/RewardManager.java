/*
 * Singleton entry point for rewarded, feed, search and pause ads, holding the activity only
 * through a WeakReference set by attachActivity, prepare or register. No method here loads or
 * displays an ad. shouldShowAd returns false, showAd hides the slot, and showRewardAd reports a
 * load error at once.
 */
package o4;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.CSJAdError;

import java.lang.ref.WeakReference;

import listener.AdListener;

/**
 * 激励视频广告管理
 */
public class RewardManager {
    private static final RewardManager instance = new RewardManager();
    /**
     * Weak, so the singleton does not keep a finished Activity alive.
     */
    private WeakReference<Activity> activity;

    public static RewardManager getInstance() {
        return instance;
    }

    public void attachActivity(Activity activity) {
        this.activity = new WeakReference<>(activity);
    }

    /** 预加载激励视频（广告 SDK 为占位，没有广告可加载） */
    public void preload(Activity activity) {
    }

    /** 是否要展示激励广告（广告 SDK 为占位，没有广告可展示） */
    public boolean shouldShowAd(Activity activity) {
        return false;
    }

    /** 在 adLayout 中展示广告；没有广告时隐藏它 */
    public void showAd(Activity activity, ViewGroup adLayout) {
        // A null layout is allowed and simply skipped.
        if (adLayout != null) adLayout.setVisibility(View.GONE);
    }

    /** 预加载激励广告（广告替身没有广告） */
    public void prepare(Activity activity) {
        attachActivity(activity);
    }

    /** 有已加载的广告才展示；广告替身没有，什么也不做 */
    public void show(Activity activity) {
    }

    /** 广告 SDK 为空壳，没有广告可显示：广告位保持为空 */
    public void showFeedAd(Activity activity, android.view.ViewGroup container) {
    }

    public void showSearchAd(Activity activity, android.view.ViewGroup container) {
    }

    /**
     * Each call builds a fresh Config; nothing is cached.
     */
    public Config getConfig() {
        return new Config();
    }

    public static class Config {
        public AdConfig getAdConfig() {
            return new AdConfig();
        }
    }

    public static class AdConfig {
        /** 空：不放搜索结果广告 */
        public String adUnitId = "";
    }

    public void register(Activity activity) {
        attachActivity(activity);
    }

    /** 播放激励视频：广告 SDK 替身没有广告可填充，直接回调加载失败 */
    public void showRewardAd(Activity activity, AdListener listener) {
        // The error reaches the listener synchronously, inside this call, with code -1 and a null
        // placement id and resource, so listeners must cope with nulls.
        listener.onAdError(new CSJAdError(-1, "no ad"), null, null);
    }

    /** 暂停时的广告：广告 SDK 替身没有广告，不显示 */
    public void showPauseAd(Activity activity, boolean landscape) {
    }
}
