/*
 * Runs one chat room at a time for the app. It is a single shared instance that holds the current
 * room id and a joined flag. joinRoom registers the observer with ChatRegistry, records the room,
 * attaches the listener to RoomSocketManager, connects if needed and binds. The listener keeps
 * only traffic for the current room and passes it to that room's registered observers. leaveRoom
 * resets the state and detaches the listener, and joining another room replaces the current one.
 */
package x3;

import a6.ChatMessage;
import a6.ChatObserver;

import android.content.Context;
import android.text.TextUtils;

import com.farsunset.cim.sdk.android.CIMPushManager;
import com.farsunset.cim.sdk.android.model.Message;
import com.farsunset.cim.sdk.android.model.ReplyBody;
import com.galvivo.plugin.chat.MessageException;
import com.galvivo.user.UserProvider;
import com.galvivo.views.widgets.ToastUtils;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import app.helper.AppContext;
import app.room.NoOpCimListener;
import app.room.RoomSocketManager;
import app.session.RoomSession;

/**
 * 聊天室：经 RoomSocketManager（房间的 CIM 连接）进出房间、发消息（进房的 newcomer 由房间页的 onRoomBound 发出）；
 * 收到的房间消息交给该房间的观察者：聊天文字 onMessageReceived，有人进出 onMessageEvent（内容为在线人数），
 * 本机发出的文字（已连上时）onMessageSent
 */
public class ChatManager {
    /**
     * Volatile so the double-checked locking in getInstance never hands out a half-built instance.
     */
    private static volatile ChatManager instance;
    /**
     * -1 means no room is active; while it is -1, every bind reply is ignored.
     */
    private int roomId = -1;
    /**
     * Set only by the first successful bind reply that names this room, so onConnectionSuccess
     * fires once per join; leaveRoom sends the exit notice only when it is true.
     */
    private boolean joined;

    private final NoOpCimListener listener = new NoOpCimListener() {
        @Override
        public void onReplyReceived(ReplyBody reply) {
            // Only bind replies matter, and only while a room is set.
            if (!"client_bind".equals(reply.getKey()) || roomId == -1) {
                return;
            }
            // Any code other than "200" fails the join for every observer of the room; joined
            // stays false, so a later "200" reply can still complete it.
            if (!"200".equals(reply.getCode())) {
                for (ChatObserver observer : ChatRegistry.getInstance().getObservers(roomId)) {
                    observer.onJoinFailed(null, new MessageException(reply.getMessage()));
                }
            } else if (!joined && String.valueOf(roomId).equals(reply.get("roomId"))) {
                joined = true;
                for (ChatObserver observer : ChatRegistry.getInstance().getObservers(roomId)) {
                    observer.onConnectionSuccess();
                }
            }
        }

        @Override
        public void onMessageReceived(Message message) {
            // Messages addressed to a receiver other than the current room id, compared as text,
            // are dropped.
            if (!String.valueOf(roomId).equals(message.getReceiver())) {
                return;
            }
            ChatMessage chatMessage;
            String sender = senderName(message);
            // Type codes used here are 1 for chat text, 0 for a newcomer and 4 for a user exit;
            // the second argument is 0, while MessageBuilder passes 1 for locally built messages.
            if ("chat_room_message".equals(message.getAction())) {
                chatMessage = new ChatMessage(1, 0, roomId, sender, message.getContent());
            } else if ("newcomer".equals(message.getAction())) {
                chatMessage = new ChatMessage(0, 0, roomId, sender, message.getContent());
            } else if ("user_exit".equals(message.getAction())) {
                chatMessage = new ChatMessage(4, 0, roomId, sender, message.getContent());
            } else {
                // Any other action is ignored and reaches no observer.
                return;
            }
            for (ChatObserver observer : ChatRegistry.getInstance().getObservers(roomId)) {
                // Only chat text goes to onMessageReceived; newcomer and exit events go to
                // onMessageEvent.
                if (chatMessage.getType() == 1) {
                    observer.onMessageReceived(chatMessage);
                } else {
                    observer.onMessageEvent(chatMessage);
                }
            }
        }

        @Override
        public void onConnectFailed() {
            for (ChatObserver observer : ChatRegistry.getInstance().getObservers(roomId)) {
                observer.onError(new MessageException("聊天室连接失败"));
            }
        }
    };

    public static ChatManager getInstance() {
        if (instance == null) {
            synchronized (ChatManager.class) {
                if (instance == null) {
                    instance = new ChatManager();
                }
            }
        }
        return instance;
    }

    /** 进入房间（须已登录）：连上并绑定用户与房间（RoomSession 的密码） */
    public void joinRoom(int roomId, ChatObserver observer) {
        // The observer is registered before the login check, so a failed join leaves it registered
        // until leaveRoom removes that room.
        ChatRegistry.getInstance().addObserver(roomId, observer);
        if (!UserProvider.getInstance().isLogin()) {
            observer.onJoinFailed(null, new MessageException("请先登录"));
            return;
        }
        this.roomId = roomId;
        // Cleared so that the next successful bind reply for this room counts as the join.
        joined = false;
        RoomSession.getInstance().roomId = String.valueOf(roomId);
        Context context = AppContext.getContext();
        RoomSocketManager.getInstance().addListener(listener);
        // A connection is opened only when none exists, but bindClient is called either way.
        if (!CIMPushManager.isConnected(context)) {
            RoomSocketManager.getInstance().connect(context);
        }
        RoomSocketManager.getInstance().bindClient(context);
    }

    public void leaveRoom(int roomId) {
        // State is reset only when leaving the current room; observers of the given room are
        // removed in every case.
        if (roomId == this.roomId) {
            if (joined) {
                // The exit notice is sent only after a successful bind.
                RoomSocketManager.getInstance().sendUserExit(AppContext.getContext());
            }
            this.roomId = -1;
            joined = false;
            RoomSocketManager.getInstance().removeListener(listener);
        }
        ChatRegistry.getInstance().removeObservers(roomId);
    }

    public void sendMessage(ChatMessage message) {
        if (!UserProvider.getInstance().isLogin()) {
            ToastUtils.show("请先登录");
            return;
        }
        Context context = AppContext.getContext();
        RoomSocketManager.getInstance().sendChatMessage(context, message.getContent());
        // sendChatMessage is called regardless of connection state, but onMessageSent fires only
        // when connected at that moment. Observers are looked up by the message's own room id, not
        // the current one.
        if (CIMPushManager.isConnected(context)) {
            for (ChatObserver observer : ChatRegistry.getInstance().getObservers(message.getRoomId())) {
                observer.onMessageSent(message);
            }
        }
    }

    /** 发送者的名字（消息附带的 username/userName），没有时为用户号 */
    private static String senderName(Message message) {
        try {
            // A null, non-JSON or non-object extra throws and falls through to the sender id.
            JsonObject extra = JsonParser.parseString(message.getExtra()).getAsJsonObject();
            // "username" is tried before "userName". For example, {"username":"","userName":"Ann"}
            // gives "Ann", and {} gives the sender id.
            for (String key : new String[]{"username", "userName"}) {
                if (extra.has(key) && !TextUtils.isEmpty(extra.get(key).getAsString())) {
                    return extra.get(key).getAsString();
                }
            }
        } catch (Exception e) {
        }
        return message.getSender();
    }
}
