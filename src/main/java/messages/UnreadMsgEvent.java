/*
 * Event carrying the latest unread-message counts in a mutable field.
 */
package messages;

import com.galvivo.request.net.data.UnreadMsgInfo;

/**
 * 未读消息数变化
 */
public class UnreadMsgEvent {
    public UnreadMsgInfo info;

    public UnreadMsgEvent(UnreadMsgInfo info) {
        this.info = info;
    }
}
