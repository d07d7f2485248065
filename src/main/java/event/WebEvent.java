/*
 * Event whose type comes from the constructor; value starts null and is set after construction.
 */
package event;

/**
 * 浏览器事件：type 0 为打开 value（网址或搜索词）
 */
public class WebEvent {
    public int type;
    public String value;

    public WebEvent(int type) {
        this.type = type;
    }
}
