package app.helper;

/**
 * 卡片/弹窗的回调；各实现只覆盖用到的一个
 */
public interface CommentListener {
    default void onQuickClick(int quickType, Object data) {
    }
}
