/*
 * Forwards an ad click to the callback registered in AppInitializer, and does nothing when none is
 * set.
 */
package app.helper;

import com.galvivo.adv.model.AdvItemModel;

import q3.AppInitializer;

/**
 * 广告点击：交给应用回调（完成点击广告任务）
 */
public class AdClickListener {

    public void onAdClick(AdvItemModel item) {
        if (AppInitializer.getCallback() != null) {
            AppInitializer.getCallback().onAdClicked(item);
        }
    }
}
