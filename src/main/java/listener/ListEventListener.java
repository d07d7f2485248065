/*
 * Notifications a main-screen page receives; only the danmu event must be handled, and the others
 * default to doing nothing.
 */
package listener;

import events.DanmuEvent;
import playback.PlaybackEvent;

/**
 * 主界面各页接收的通知
 */
public interface ListEventListener {
    void onDanmuEvent(DanmuEvent event);

    default void onPlaybackEvent(PlaybackEvent event) {
    }

    default void onPageEvent(event.PageEvent event) {
    }
}
