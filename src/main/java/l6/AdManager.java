/*
 * Singleton on/off flag for ads: off until init runs, and init only ever turns it on.
 */
package l6;

import listener.AdListener;

/**
 * 广告总开关
 */
public class AdManager {
    private static final AdManager instance = new AdManager();
    private boolean enabled;

    public static AdManager getInstance() {
        return instance;
    }

    public void init() {
        enabled = true;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /** 广告事件的监听：替身 SDK 没有广告，从不回调，所以不必留着 */
    public void setListener(AdListener listener) {
    }
}
