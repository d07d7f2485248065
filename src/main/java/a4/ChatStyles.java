/*
 * Holds one shared CardFactory in which the static block registers a ChatMessageCard builder for
 * each chat card type from 3 through 6.
 */
package a4;

import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardFactory;
import com.galvivo.adapter.core.CardItem;

/**
 * 聊天消息的卡片：3 他人的文字，4 自己的文字，5 有人进入房间，6 有人离开房间
 */
public class ChatStyles {
    private static final CardFactory<CardItem, AbsCardItemView> instance = new CardFactory<>();

    static {
        for (int type = 3; type <= 6; type++) {
            // Copied into a per-iteration final so that each lambda keeps its own type rather than
            // the loop variable.
            final int cardType = type;
            instance.register(type, (context, extra) -> new ChatMessageCard(context, cardType));
        }
    }

    public static CardFactory<CardItem, AbsCardItemView> getDefault() {
        return instance;
    }
}
