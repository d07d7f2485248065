/*
 * Receiver for app-wide danmu or record-change events and for playback events.
 */
package listener;

import event.PlaybackEvent;
import events.DanmuEvent;

/** 应用事件（弹幕/记录变化、播放） */
public interface AppEventListener {
    void onDanmuEvent(DanmuEvent event);

    void onPlaybackEvent(PlaybackEvent event);
}
