/*
 * Event with one mutable flag that marks a security error.
 */
package events;

/**
 * 首页分类配置已加载（或失败）
 */
public class HomeTagDataEvent {
    public boolean securityError;

    public HomeTagDataEvent(boolean securityError) {
        this.securityError = securityError;
    }
}
