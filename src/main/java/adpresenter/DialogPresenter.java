/*
 * Interstitial dialog ad presenter; it only supplies the interstitial config key.
 */
package adpresenter;

/**
 * 插屏广告弹窗：按页面传入的位置加载广告
 */
public class DialogPresenter extends AdPresenter {

    @Override
    protected String getConfigKey() {
        return "config.ad.interstitial";
    }
}
