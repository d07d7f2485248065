/*
 * Chat room screen that ChatProvider returns as its ChatView. It fills the room header from a
 * RoomConfig, joins and leaves rooms through ChatManager with itself as the observer, and lists
 * messages in a ChatAdapter. Observer callbacks don't touch views. Each message, and any online
 * count parsed from an event message, goes into an android Message tagged MSG_MESSAGE or
 * MSG_ONLINE and is sent to the WeakHandler. handleMessage then appends the row or updates the
 * count. setConfig and joinRoom use views, so initView must have run before them.
 */
package com.galvivo.chat.view;

import a6.ChatMessage;
import a6.ChatObserver;
import a6.ChatView;
import a6.OnlineCount;
import a6.RoomConfig;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galvivo.base.BaseLayout;
import com.galvivo.chat.R;
import com.galvivo.plugin.chat.MessageException;
import com.galvivo.plugin.provider.IChatProvider;
import com.galvivo.views.StatefulLayout;

import a4.ChatRoomNavigator;

import c7.AppLog;

import x3.ChatManager;

import app.module.ServiceLocator;

import app.helper.WeakHandler;

import app.helper.ImageLoader;

public class ChatRoomLayout extends BaseLayout implements ChatObserver, WeakHandler.MessageCallback, ChatView {

    private RoomViews views;
    private RoomConfig roomConfig;

    private WeakHandler handler;

    private ChatAdapter adapter;
    /**
     * -1 means no room has been joined. leaveRoom does nothing in that state, and the header tap
     * passes the current value to openRoomInfo.
     */
    private int roomId = -1;
    private LinearLayoutManager layoutManager;

    /**
     * These are the what codes for the handler. The switch in handleMessage ignores any other
     * code.
     */
    private final int MSG_MESSAGE = 1000;
    private final int MSG_ONLINE = 1001;

    public ChatRoomLayout(Context context) {
        super(context);
    }

    public ChatRoomLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatRoomLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutId() {
        return R.layout.chat_room_layout;
    }

    @Override
    public View getChatView() {
        return this;
    }

    @Override
    protected void initView(View root) {
        views = new RoomViews(root);
        handler = new WeakHandler(this);

        adapter = new ChatAdapter(getContext());
        views.messageList.setAdapter(adapter);

        layoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        views.messageList.setLayoutManager(layoutManager);
        // roomId is read at tap time, so the tap opens the room from the latest joinRoom, or -1
        // before any join.
        views.headerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChatRoomNavigator.openRoomInfo(getContext(), roomId);
            }
        });
    }


    @Override
    public void setConfig(RoomConfig config) {
        this.roomConfig = config;
        views.titleView.setText(config.getTitle());
        views.subtitleView.setText(config.getSubtitle());
        // roomConfig is the object just stored from config. With no cover URL the default drawable
        // is loaded instead.
        if (!TextUtils.isEmpty(roomConfig.getCoverUrl())) {
            ImageLoader.load(views.backgroundView, config.getCoverUrl(),
                    getResources().getDrawable(R.drawable.c),
                    true);
        } else {
            ImageLoader.loadDefault(views.backgroundView, getResources().getDrawable(R.drawable.c), true);
        }
        // A status of 0 shows the ended text, and any other value shows the live text.
        views.statusView.setText(config.getStatus() == 0 ? "直播结束" : "正在直播");
        loadRoomCover();
    }

    @Override
    public void joinRoom(int roomId) {
        this.roomId = roomId;
        ChatManager.getInstance().joinRoom(roomId, this);
        // The input bar gets the same id, because its send check rejects -1.
        views.inputLayout.setRoomId(roomId);
    }

    @Override
    public void leaveRoom() {
        if (roomId == -1) {
            return;
        }
        ChatManager.getInstance().leaveRoom(roomId);
    }

    @Override
    public void onConnectionSuccess() {
        AppLog.debug("onConnectionSuccess");
    }

    @Override
    public void onMessageEvent(ChatMessage chatMessage) {
        AppLog.logEvent("onMessageEvent", chatMessage);
        postMessage(chatMessage);
        // Event messages are both listed and scanned for an online count. Sent and received
        // messages are only listed.
        updateOnlineCount(chatMessage);
    }

    @Override
    public void onMessageSent(ChatMessage chatMessage) {
        AppLog.logEvent("onMessageSent", chatMessage);
        postMessage(chatMessage);
    }

    @Override
    public void onError(MessageException error) {
        // Errors reuse the join-failure path with a null message, and that path only logs.
        onJoinFailed(null, error);
    }

    @Override
    public void onMessageReceived(ChatMessage chatMessage) {
        AppLog.logEvent("onMessageReceived", chatMessage);
        postMessage(chatMessage);
    }

    @Override
    public void onJoinFailed(ChatMessage chatMessage, MessageException error) {
        AppLog.logEvent("onJoinFailed", chatMessage);
    }

    /**
     * what tells handleMessage to cast obj back to ChatMessage.
     */
    private void postMessage(ChatMessage message) {
        Message msg = Message.obtain();
        msg.obj = message;
        msg.what = MSG_MESSAGE;
        handler.sendMessage(msg);
    }


    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_MESSAGE:
                ChatMessage chatMessage = (ChatMessage) msg.obj;
                adapter.addMessage(chatMessage);
                // Scrolls to the last row after the append. If the message had no card type, the
                // count does not change and this just scrolls to the existing end.
                views.messageList.scrollToPosition(adapter.getItemCount() - 1);
                break;
            case MSG_ONLINE:
                OnlineCount count = (OnlineCount) msg.obj;
                views.onlineCountView.setText("在线：" + count.getCount());
                break;
        }
    }

    private void updateOnlineCount(ChatMessage message) {
        // Empty content, or content that OnlineCount.parse returns null for, sends nothing, so the
        // shown count keeps its last value.
        if (TextUtils.isEmpty(message.getContent())) {
            return;
        }
        OnlineCount count = OnlineCount.parse(message.getContent());
        if (count == null) {
            return;
        }
        Message msg = Message.obtain();
        msg.obj = count;
        msg.what = MSG_ONLINE;
        handler.sendMessage(msg);
    }

    private void loadRoomCover() {
        IChatProvider provider = (IChatProvider) ServiceLocator.getInstance().getService(IChatProvider.class);
        // The avatar loads only when an IChatProvider is registered with ServiceLocator. An empty
        // avatar URL is still passed to ImageLoader, with a null placeholder.
        if (provider != null) {
            provider.getConfiguration();
            String url = "";
            if (!TextUtils.isEmpty(roomConfig.getAvatarUrl())) {
                url = roomConfig.getAvatarUrl();
            }
            ImageLoader.load(views.avatarView, url, null);
        }
    }


    private class RoomViews {
        ImageView avatarView;
        ImageView backgroundView;
        TextView titleView;
        TextView subtitleView;
        TextView statusView;
        TextView onlineCountView;
        RecyclerView messageList;
        StatefulLayout statefulLayout;
        RelativeLayout headerLayout;
        ChatInputLayout inputLayout;

        /**
         * Every field is looked up once here. The other methods use these references instead of
         * calling findViewById again.
         */
        RoomViews(View root) {
            avatarView = root.findViewById(R.id.d);
            backgroundView = root.findViewById(R.id.f);
            titleView = root.findViewById(R.id.p);
            subtitleView = root.findViewById(R.id.n);
            statusView = root.findViewById(R.id.r);
            onlineCountView = root.findViewById(R.id.m);
            messageList = root.findViewById(R.id.l);
            headerLayout = root.findViewById(R.id.i);
            statefulLayout = root.findViewById(R.id.k);
            inputLayout = root.findViewById(R.id.chat_input);
        }
    }
}
