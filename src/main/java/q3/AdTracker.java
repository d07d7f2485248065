package q3;

import com.galvivo.adv.model.AdvItemModel;

import app.helper.AdClickListener;

/**
 * 广告点击上报
 */
public class AdTracker {
    private static final AdTracker instance = new AdTracker();
    private static AdClickListener listener;

    public static AdTracker getInstance() {
        return instance;
    }

    public static void setListener(AdClickListener clickListener) {
        listener = clickListener;
    }

    public void reportClick(AdvItemModel item) {
        if (listener != null) {
            listener.onAdClick(item);
        }
    }
}
