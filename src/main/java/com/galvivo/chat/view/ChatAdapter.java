/*
 * Recycler adapter that turns chat messages into CardItem rows, rendered through the default
 * ChatStyles card factory. Each message's type and sub type choose a card type. Messages with no
 * mapping are dropped, and the rest are appended in their original order.
 */
package com.galvivo.chat.view;

import a4.ChatStyles;

import a6.ChatMessage;

import android.content.Context;

import com.galvivo.adapter.RecyclerListAdapter;
import com.galvivo.adapter.core.CardItem;

import java.util.ArrayList;
import java.util.List;

import utils.CollectionUtils;

public class ChatAdapter extends RecyclerListAdapter {
    public ChatAdapter(Context context) {
        super(context);
        setCardFactory(ChatStyles.getDefault());
    }

    /**
     * Wraps one message in a list so that single and batch adds share the same filtering.
     */
    public void addMessage(ChatMessage chatMessage) {
        List<ChatMessage> list = new ArrayList<>();
        list.add(chatMessage);
        addMessages(list);
    }

    public void addMessages(List<ChatMessage> messages) {
        // An empty batch returns before appendItems is reached.
        if (CollectionUtils.isEmpty(messages)) {
            return;
        }
        List<CardItem> displayList = new ArrayList<>();
        for (int i = 0; i < messages.size(); i++) {
            int type = getMessageType(messages.get(i));
            // Unmapped messages are skipped rather than shown as blank cards, so a batch can
            // append fewer items than it was given.
            if (type == -1) {
                continue;
            }
            CardItem item = new CardItem();
            item.setType(type);
            item.setData(messages.get(i));
            displayList.add(item);
        }
        appendItems(displayList);
    }

    // Maps a message's type and sub type to a card type, -1 when it is not shown
    private int getMessageType(ChatMessage chatMessage) {
        // For example, type 1 with sub type 1 gives card type 4, while type 1 with sub type 2
        // falls through to -1 and is skipped.
        if (chatMessage.getType() == 1) {
            if (chatMessage.getSubType() == 0) {
                return 3;
            } else if (chatMessage.getSubType() == 1) {
                return 4;
            }
        } else if (chatMessage.getType() == 0) {
            return 5;
        } else if (chatMessage.getType() == 4) {
            return 6;
        }
        return -1;
    }
}
