/*
 * Implements every callback of the push client's event listener with an empty body and a dispatch
 * order of 0. Subclasses, such as RoomSocketManager's connection listener, override only the
 * events they need.
 */
package app.room;

import android.net.NetworkInfo;

import com.farsunset.cim.sdk.android.CIMEventListener;
import com.farsunset.cim.sdk.android.model.Message;
import com.farsunset.cim.sdk.android.model.ReplyBody;
import com.farsunset.cim.sdk.android.model.SentBody;

public class NoOpCimListener implements CIMEventListener {
    @Override
    public int getEventDispatchOrder() {
        return 0;
    }

    @Override
    public void onConnectionClosed() {

    }

    @Override
    public void onConnectFinished(boolean running) {

    }

    @Override
    public void onReplyReceived(ReplyBody replyBody) {

    }

    @Override
    public void onSendFinished(SentBody sentBody) {

    }

    @Override
    public void onMessageReceived(Message message) {

    }

    @Override
    public void onConnectFailed() {

    }

    @Override
    public void onNetworkChanged(NetworkInfo networkInfo) {

    }
}
