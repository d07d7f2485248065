/*
 * A Handler that forwards each message to a MessageCallback held only through a weak reference, so
 * the handler does not keep the callback alive; messages that arrive after it has been collected
 * are dropped.
 */
package app.helper;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * 弱引用Handler
 * - 以WeakReference持有消息回调对象，Handler不会阻止回调对象被GC回收
 * - 回调对象已被回收时忽略消息
 */
public class WeakHandler extends Handler {

    private WeakReference<WeakHandler.MessageCallback> callbackRef;

    public WeakHandler(WeakHandler.MessageCallback callback) {
        callbackRef = new WeakReference<>(callback);
    }

    @Override
    public void handleMessage(Message msg) {
        // Handler's own handleMessage does nothing, so this call does not change dispatch.
        super.handleMessage(msg);

        // 检查弱引用是否还存在
        if (callbackRef.get() == null) {
            return;
        }
        callbackRef.get().handleMessage(msg);
    }

    public interface MessageCallback {
        void handleMessage(Message msg);
    }
}
