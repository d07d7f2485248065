/*
 * Read-only holder for one feedback reply, which Gson fills by field name. Nothing here changes
 * the values after parsing; read tells whether the reply has been seen.
 */
package com.galvivo.request.net.data;

/**
 * 意见反馈的回复（/api/ex/v3/message/getReplyList 的一项）
 */
public class FeedbackReplyInfo {
    private long id;
    private String tag;
    private String content;
    private String reply;
    private boolean read;

    public long getId() {
        return id;
    }

    public String getTag() {
        return tag;
    }

    public String getContent() {
        return content;
    }

    public String getReply() {
        return reply;
    }

    public boolean isRead() {
        return read;
    }
}
