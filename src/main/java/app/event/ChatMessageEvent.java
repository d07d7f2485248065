/*
 * Event wrapping the SentBody of a room chat message sent from this device.
 */
package app.event;

import com.farsunset.cim.sdk.android.model.SentBody;

/**
 * 本机发出的一条房间聊天消息
 */
public class ChatMessageEvent {
    public final SentBody body;

    public ChatMessageEvent(SentBody body) {
        this.body = body;
    }
}
