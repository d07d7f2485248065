/*
 * Event with an integer type code telling main-screen pages which playback-related action to take.
 */
package playback;

/**
 * 播放相关通知：1 = 重新加载首页
 */
public class PlaybackEvent {
    public int type;

    public PlaybackEvent(int type) {
        this.type = type;
    }
}
