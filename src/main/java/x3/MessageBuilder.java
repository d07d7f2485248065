/*
 * Builds an outgoing chat-text message (type 1) for a room, sent under the logged-in user's name.
 */
package x3;

import a6.ChatMessage;

import com.galvivo.user.UserProvider;

/**
 * 生成本机要发出的聊天消息
 */
public class MessageBuilder {

    public ChatMessage buildMessage(int roomId, String text) {
        return new ChatMessage(1, 1, roomId, UserProvider.getInstance().getUsername(), text);
    }
}
