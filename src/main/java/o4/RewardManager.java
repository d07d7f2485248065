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

    /** 预加载激励广告（广告替身没有广告） */
    public void prepare(Activity activity) {
        attachActivity(activity);
    }

    /** 有已加载的广告才展示；广告替身没有，什么也不做 */
    public void show(Activity activity) {
    }
}
