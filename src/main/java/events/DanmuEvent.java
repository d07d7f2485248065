package events;

/**
 * 页面刷新通知：1 = 刷新观看记录，6 = 刷新本地记录与未读消息，7 = 未读消息已变
 */
public class DanmuEvent {
    public int type;

    public DanmuEvent(int type) {
        this.type = type;
    }
}
