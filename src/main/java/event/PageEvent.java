package event;

/**
 * 主界面页面事件
 */
public class PageEvent {
}
