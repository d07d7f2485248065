/*
 * Reports ad clicks and impressions to an AdReporter and forwards clicks to one app-wide click
 * listener.
 */
package q3;

import com.galvivo.adv.model.AdvItemModel;

import admodel.AdGroup;
import app.helper.AdClickListener;
import app.helper.AdReporter;

/**
 * 广告点击、展示上报：统计（AdReporter）+ 应用的点击回调
 */
public class AdTracker {
    private static final AdTracker instance = new AdTracker();
    /**
     * Static, so one listener is shared by every caller and each setListener replaces it.
     */
    private static AdClickListener listener;
    private final AdReporter reporter = new AdReporter();

    public static AdTracker getInstance() {
        return instance;
    }

    public static void setListener(AdClickListener clickListener) {
        listener = clickListener;
    }

    public void reportClick(AdvItemModel item) {
        reporter.onAdClick(item);
        // The click is reported first; with no listener set, only the report happens.
        if (listener != null) {
            listener.onAdClick(item);
        }
    }

    public void reportShow(AdGroup group) {
        reporter.onAdShow(group);
    }
}
