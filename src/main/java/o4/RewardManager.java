package o4;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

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

    /** 预加载激励视频（广告 SDK 为占位，没有广告可加载） */
    public void preload(Activity activity) {
    }

    /** 信息流广告：广告 SDK 为占位，总是没有广告，广告位收起 */
    public void showFeedAd(Activity activity, ViewGroup container) {
        if (container != null) {
            container.setVisibility(View.GONE);
        }
    }
}
