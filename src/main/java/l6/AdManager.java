package l6;

import listener.AdListener;

/**
 * 广告总开关
 */
public class AdManager {
    private static final AdManager instance = new AdManager();
    private boolean enabled;
    private AdListener listener;

    public static AdManager getInstance() {
        return instance;
    }

    public void init() {
        enabled = true;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /** 当前激励广告的回调（对话框关闭时清掉） */
    public void setListener(AdListener listener) {
        this.listener = listener;
    }
}
