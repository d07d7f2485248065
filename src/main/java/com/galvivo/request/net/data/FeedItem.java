/*
 * Read-only holder for one comment reply, which Gson fills by field name. There are no setters,
 * and read tells whether the reply has been seen.
 */
package com.galvivo.request.net.data;

/**
 * 评论的回复（/api/ex/v3/message/comment/replyList 的一项）
 */
public class FeedItem {
    private long id;
    private String nickname;
    private String content;
    private String comment;
    private boolean read;

    public long getId() {
        return id;
    }

    public String getNickname() {
        return nickname;
    }

    public String getContent() {
        return content;
    }

    public String getComment() {
        return comment;
    }

    public boolean isRead() {
        return read;
    }
}
