/*
 * Listener for clicks on one ad item and for impressions of a whole group.
 */
package app.adevent;

import com.galvivo.adv.model.AdvItemModel;

import admodel.AdGroup;

/**
 * 广告点击、展示事件
 */
public interface AdEventListener {
    void onAdClick(AdvItemModel item);

    void onAdShow(AdGroup item);
}
