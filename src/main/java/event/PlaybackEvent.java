/*
 * Event with an integer type from the constructor and a source string that stays null until
 * assigned.
 */
package event;

/** 播放事件 */
public class PlaybackEvent {
    public int type;
    public String source;

    public PlaybackEvent(int type) {
        this.type = type;
    }
}
