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

    /** 是否要展示激励广告（广告 SDK 为占位，没有广告可展示） */
    public boolean shouldShowAd(Activity activity) {
        return false;
    }

    /** 在 adLayout 中展示广告；没有广告时隐藏它 */
    public void showAd(Activity activity, ViewGroup adLayout) {
        if (adLayout != null) adLayout.setVisibility(View.GONE);
    }
}
