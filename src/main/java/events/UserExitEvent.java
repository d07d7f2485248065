/*
 * Immutable event holding the leaving member's uid as a long.
 */
package events;

/** 房间成员离开 */
public class UserExitEvent {
    public final long uid;

    public UserExitEvent(long uid) {
        this.uid = uid;
    }
}
