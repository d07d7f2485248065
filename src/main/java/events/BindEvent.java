/*
 * Immutable holder of one reply body from the connection library's model.
 */
package events;

import com.farsunset.cim.sdk.android.model.ReplyBody;

/** 房间长连接绑定（client_bind）的应答：code 为 "200" 时已进入房间 */
public class BindEvent {
    public final ReplyBody result;

    public BindEvent(ReplyBody result) {
        this.result = result;
    }
}
