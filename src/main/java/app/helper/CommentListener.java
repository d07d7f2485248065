package app.helper;

/**
 * 评论、回复、评分发出后的回调：type 0 为回复/评论（data 为内容）
 */
public interface CommentListener {
    void onCallback(int type, Object data);
}
