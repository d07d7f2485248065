package o4;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.CSJAdError;

import java.lang.ref.WeakReference;

import listener.AdListener;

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

    public void register(Activity activity) {
        attachActivity(activity);
    }

    /** 播放激励视频：广告 SDK 替身没有广告可填充，直接回调加载失败 */
    public void showRewardAd(Activity activity, AdListener listener) {
        listener.onAdError(new CSJAdError(-1, "no ad"), null, null);
    }
}
