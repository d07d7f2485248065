package com.galvivo.request.net.data;

/**
 * 未读消息数
 */
public class UnreadMsgInfo {
    public int commentUnreadCount;
    public int feedbackUnreadCount;

    public boolean hasNewMsg() {
        return commentUnreadCount > 0 || feedbackUnreadCount > 0;
    }
}
