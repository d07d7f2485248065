package l6;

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
}
