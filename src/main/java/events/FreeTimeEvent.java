/*
 * Immutable event carrying one integer state type.
 */
package events;

/** 免费观看：3 为已解锁（可继续观看） */
public class FreeTimeEvent {
    public final int type;

    public FreeTimeEvent(int type) {
        this.type = type;
    }
}
