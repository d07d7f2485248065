/*
 * Immutable event with a source index and an origin code. The one-argument constructor sets the
 * origin to 0, and getFrom reads it.
 */
package events;

/** 选播放源：sourceIndex 为源的序号，from 为发起处（0 房间同步） */
public class PlaySourceEvent {
    public final int sourceIndex;
    private final int from;

    public PlaySourceEvent(int sourceIndex) {
        this(sourceIndex, 0);
    }

    public PlaySourceEvent(int sourceIndex, int from) {
        this.sourceIndex = sourceIndex;
        this.from = from;
    }

    public int getFrom() {
        return from;
    }
}
