/*
 * A chat room view exposes its View, takes a header config, and can join and leave a room.
 */
package a6;

import android.view.View;

/**
 * 聊天室视图（IChatProvider.createChatView 给出）
 */
public interface ChatView {
    View getChatView();

    void setConfig(RoomConfig config);

    void joinRoom(int roomId);

    void leaveRoom();
}
