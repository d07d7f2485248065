/*
 * Immutable event carrying one integer action type.
 */
package event;

/** 播放器提示层的操作：3 为关闭 */
public class PlayerTipsEvent {
    public final int type;

    public PlayerTipsEvent(int type) {
        this.type = type;
    }
}
