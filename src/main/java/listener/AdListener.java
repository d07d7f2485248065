/*
 * Listener for a rewarded video: load and show errors, reward verification and close, each tagged
 * with the ad resource.
 */
package listener;

import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;
import com.huijin.ads.enity.AdsResourceEnum;

/**
 * 激励视频的回调：加载/展示失败、奖励校验、关闭
 */
public interface AdListener {
    /**
     * May receive a null placement id and resource, as RewardManager.showRewardAd sends them.
     */
    void onAdError(CSJAdError adError, String mediationPlacementId, AdsResourceEnum resource);

    void onAdShowError(CSJAdError adError, String tra, AdsResourceEnum resource, boolean isPreLoadAdError);

    void onRewardVerify(MediationBaseManager adapter, AdsResourceEnum resource, boolean isRewardValid);

    void onAdClosed(String tra, AdsResourceEnum resource);
}
