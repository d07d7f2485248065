/*
 * Counts unread comment and feedback messages.
 */
package com.galvivo.request.net.data;

import java.io.Serializable;

/**
 * 未读消息数
 */
public class UnreadMsgInfo implements Serializable {
    public int commentUnreadCount;
    public int feedbackUnreadCount;

    /**
     * True when either count is above zero; for example, 0 comments and 2 feedback replies gives
     * true.
     */
    public boolean hasNewMsg() {
        return commentUnreadCount > 0 || feedbackUnreadCount > 0;
    }
}
