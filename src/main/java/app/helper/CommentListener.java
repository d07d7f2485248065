/*
 * Callback interface whose two methods have empty default bodies.
 */
package app.helper;

/**
 * 卡片/弹窗的回调；各实现只覆盖用到的一个。onCallback：评论、回复、评分发出后（type 0 为回复/评论，data 为内容）
 */
public interface CommentListener {
    default void onQuickClick(int quickType, Object data) {
    }

    default void onCallback(int type, Object data) {
    }
}
