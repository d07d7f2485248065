/*
 * Immutable holder of one cast-state integer, set once in the constructor.
 */
package d6;

/**
 * 投屏状态事件，0 为已连接
 */
public class CastStateEvent {
    public final int state;

    public CastStateEvent(int state) {
        this.state = state;
    }
}
