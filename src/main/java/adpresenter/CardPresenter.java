/*
 * Card feed ad presenter using the card config key. It reports every click before opening the
 * link, so a click counts even when the item has no URL.
 */
package adpresenter;

import com.galvivo.adv.model.AdvItemModel;

import q3.AdTracker;

/**
 * 信息流（卡片轮播）广告；卡片视图不自行上报点击，在这里上报
 */
public class CardPresenter extends AdPresenter {

    @Override
    protected String getConfigKey() {
        return "config.ad.card";
    }

    @Override
    public void onAdClicked(AdvItemModel item) {
        AdTracker.getInstance().reportClick(item);
        super.onAdClicked(item);
    }
}
