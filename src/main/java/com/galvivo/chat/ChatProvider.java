/*
 * Chat plugin provider. It passes observers straight to the shared ChatRegistry, creates
 * ChatRoomLayout instances as chat views, configures a view through its own setConfig and keeps
 * the room token.
 */
package com.galvivo.chat;

import a6.ChatConfiguration;
import a6.ChatObserver;
import a6.ChatView;
import a6.RoomConfig;

import android.content.Context;
import android.text.TextUtils;

import c7.AppLog;

import com.galvivo.chat.view.ChatRoomLayout;
import com.galvivo.plugin.provider.IChatProvider;

import x3.ChatRegistry;

public class ChatProvider implements IChatProvider {
    private String mToken;
    private ChatConfiguration mChatConfiguration;

    @Override
    public void init(Context context) {

    }

    @Override
    public void registerObserver(int id, ChatObserver observer) {
        ChatRegistry.getInstance().addObserver(id, observer);
    }

    @Override
    public void unregisterObserver(ChatObserver observer) {
        ChatRegistry.getInstance().removeObserver(observer);
    }

    @Override
    public ChatView createChatView(Context context) {
        return new ChatRoomLayout(context);
    }

    @Override
    public void configChatView(ChatView chatView, RoomConfig config) {
        chatView.setConfig(config);
    }

    @Override
    public void setConfiguration(ChatConfiguration configuration) {

    }

    @Override
    public ChatConfiguration getConfiguration() {
        return mChatConfiguration;
    }

    @Override
    public void setToken(String token) {
        // The token is write-once. The log shows the value held before this call. After a
        // non-empty token is stored, later calls return without changing it, but a null or empty
        // value can still be replaced.
        AppLog.debug("当前聊天室Token:" + mToken);
        if (!TextUtils.isEmpty(mToken)) {
            return;
        }
        this.mToken = token;
    }

    @Override
    public String getToken() {
        return mToken;
    }
}
