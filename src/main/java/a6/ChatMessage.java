/*
 * Immutable value holding one chat room message; every field is set in the constructor and only
 * read through getters, and toString lists all five for logging.
 */
package a6;

/**
 * 一条聊天室消息：type 1 为聊天文字（subType 0 他人发的，1 自己发的），0 为有人进入房间，4 为有人离开房间；
 * content 为文字，进出房间时为在线人数 {"count":N}
 */
public class ChatMessage {
    /**
     * This uses the message codes from the class comment, which differ from the card types 3 to 6
     * that ChatStyles registers; this class does no translation between them.
     */
    private final int type;
    private final int subType;
    private final int roomId;
    private final String sender;
    private final String content;

    public ChatMessage(int type, int subType, int roomId, String sender, String content) {
        this.type = type;
        this.subType = subType;
        this.roomId = roomId;
        this.sender = sender;
        this.content = content;
    }

    public int getType() {
        return type;
    }

    public int getSubType() {
        return subType;
    }

    public int getRoomId() {
        return roomId;
    }

    public String getSender() {
        return sender;
    }

    public String getContent() {
        return content;
    }

    @Override
    public String toString() {
        return "ChatMessage{type=" + type + ", subType=" + subType + ", roomId=" + roomId + ", sender=" + sender + ", content=" + content + "}";
    }
}
