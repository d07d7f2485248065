/*
 * Event with a fixed show flag. comment is null when the one-argument constructor is used, and it
 * can be reassigned because it is not final.
 */
package events;

import com.galvivo.request.net.data.CommentBean;

/** 打开（show 为 true，带评论）或关闭评论详情 */
public class CommentReplyEvent {
    public final boolean show;
    public CommentBean comment;

    public CommentReplyEvent(boolean show) {
        this.show = show;
    }

    public CommentReplyEvent(boolean show, CommentBean comment) {
        this.show = show;
        this.comment = comment;
    }
}
