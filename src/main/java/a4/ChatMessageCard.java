/*
 * Renders one chat row whose layout depends on the type fixed at construction. ChatStyles creates
 * one card per type, initView caches the row views, and bindData reads the ChatMessage from the
 * CardItem each time the row is shown.
 */
package a4;

import a6.ChatMessage;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dandanaixc.androie.R;
import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItem;

/**
 * 一条聊天消息（类型见 ChatStyles）：文字消息显示发送者与内容（自己的靠右），进出房间显示居中的提示
 */
public class ChatMessageCard extends AbsCardItemView {
    private final int type;
    private LinearLayout rootLayout;
    private TextView nameView;
    private TextView contentView;

    public ChatMessageCard(Context context, int type) {
        super(context);
        this.type = type;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.chat_message_card;
    }

    @Override
    protected void initView(View itemView) {
        rootLayout = (LinearLayout) itemView;
        nameView = itemView.findViewById(R.id.tv_chat_name);
        contentView = itemView.findViewById(R.id.tv_chat_content);
    }

    @Override
    public void bindData(CardItem item) {
        ChatMessage message = item.getData();
        // Only types 3 and 4 are text rows; 3 aligns START, 4 aligns END, and any other type is
        // centred.
        boolean text = type == 3 || type == 4;
        rootLayout.setGravity(type == 3 ? Gravity.START : type == 4 ? Gravity.END : Gravity.CENTER_HORIZONTAL);
        nameView.setVisibility(text ? View.VISIBLE : View.GONE);
        nameView.setText(message.getSender());
        // For non-text rows the content is the sender plus the enter text for type 5 and the leave
        // text otherwise, e.g. type 6 with sender "abc" shows "abc 离开了房间".
        contentView.setText(text ? message.getContent()
                : message.getSender() + (type == 5 ? " 进入了房间" : " 离开了房间"));
    }
}
