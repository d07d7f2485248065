/*
 * Immutable event that hands one received long-connection message to whichever subscriber handles
 * room playback sync.
 */
package events;

import com.farsunset.cim.sdk.android.model.Message;

/** 房间长连接推来的播放同步消息（video_control、newcomer、user_exit、dissolve；粘性），extra 为 JSON */
public class VideoInfoEvent {
    public final Message message;

    public VideoInfoEvent(Message message) {
        this.message = message;
    }
}
