package o4;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * 激励视频广告管理
 */
public class RewardManager {
    private static final RewardManager instance = new RewardManager();
    private WeakReference<Activity> activity;

    public static RewardManager getInstance() {
        return instance;
    }

    public void attachActivity(Activity activity) {
        this.activity = new WeakReference<>(activity);
    }

    /** 广告 SDK 为空壳，没有广告可显示：广告位保持为空 */
    public void showFeedAd(Activity activity, android.view.ViewGroup container) {
    }

    public void showSearchAd(Activity activity, android.view.ViewGroup container) {
    }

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
}
