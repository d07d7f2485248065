/*
 * Callbacks for a chat room connection: connect success, events, received and sent messages,
 * errors, and a failed join that carries both the message and the error.
 */
package a6;

import com.galvivo.plugin.chat.MessageException;

/**
 * 聊天室事件的观察者（按房间登记在 x3.ChatRegistry）
 */
public interface ChatObserver {
    void onConnectionSuccess();

    void onMessageEvent(ChatMessage message);

    void onMessageSent(ChatMessage message);

    void onError(MessageException error);

    void onMessageReceived(ChatMessage message);

    void onJoinFailed(ChatMessage message, MessageException error);
}
