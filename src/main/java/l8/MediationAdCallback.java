/*
 * Interface a mediation ad loader reports to through the ad lifecycle: request, load or load
 * failure, show or show failure, click, skip, completion, reward verification and close. Each
 * event names the ad resource it concerns. Failures pass the ad SDK's error and a message instead
 * of a manager.
 */
package l8;

import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;
import com.huijin.ads.enity.AdsResourceEnum;

/** 聚合广告的回调 */
public interface MediationAdCallback {
    void onAdLoadFailed(CSJAdError error, String msg, AdsResourceEnum resource);

    void onAdLoaded(MediationBaseManager manager, AdsResourceEnum resource);

    void onAdClosed(MediationBaseManager manager, AdsResourceEnum resource, boolean z);

    void onAdShow(MediationBaseManager manager, AdsResourceEnum resource, boolean z);

    void onAdClicked(MediationBaseManager manager, AdsResourceEnum resource, boolean z);

    void onAdShowFailed(CSJAdError error, String msg, AdsResourceEnum resource, boolean z);

    void onAdSkipped(MediationBaseManager manager, AdsResourceEnum resource, boolean z);

    void onAdCompleted(MediationBaseManager manager, AdsResourceEnum resource, boolean z);

    void onAdRequest(String msg, AdsResourceEnum resource);

    void onRewardVerified(MediationBaseManager manager, AdsResourceEnum resource, boolean z);
}
