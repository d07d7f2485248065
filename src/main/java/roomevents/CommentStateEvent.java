/*
 * Immutable event that carries a single flag about the state of the room comment area.
 */
package roomevents;

/** 房间评论区的状态：true 为观众 */
public class CommentStateEvent {
    public final boolean audience;

    public CommentStateEvent(boolean audience) {
        this.audience = audience;
    }
}
