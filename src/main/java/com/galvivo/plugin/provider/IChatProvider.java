/*
 * Chat room module contract. It covers init with a Context, registering observers under an int id
 * and removing them by instance, creating chat views and applying a RoomConfig to them, and
 * holding a configuration and a token.
 */
package com.galvivo.plugin.provider;

import android.content.Context;

import a6.ChatConfiguration;
import a6.ChatObserver;
import a6.ChatView;
import a6.RoomConfig;

/**
 * 聊天室模块
 */
public interface IChatProvider {
    void init(Context context);

    void registerObserver(int id, ChatObserver observer);

    void unregisterObserver(ChatObserver observer);

    ChatView createChatView(Context context);

    void configChatView(ChatView chatView, RoomConfig config);

    void setConfiguration(ChatConfiguration configuration);

    ChatConfiguration getConfiguration();

    void setToken(String token);

    String getToken();
}
