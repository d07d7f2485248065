/*
 * Binds one reply to a title, a content line and an unread dot. The text layout is chosen by the
 * runtime type of the card data.
 */
package com.galvivo.card;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dandanaixc.androie.R;
import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItem;
import com.galvivo.request.net.data.FeedItem;
import com.galvivo.request.net.data.FeedbackReplyInfo;

/**
 * 回复卡片：反馈的回复（类型 62，FeedbackReplyInfo）与评论的回复（类型 61，FeedItem）；未读时显示红点
 */
public class FeedbackReplyCardImpl extends AbsCardItemView {

    private TextView titleView;
    private TextView contentView;
    private View dotView;

    public FeedbackReplyCardImpl(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.card_message_reply;
    }

    @Override
    protected void initView(View view) {
        titleView = view.findViewById(R.id.tv_title);
        contentView = view.findViewById(R.id.tv_content);
        dotView = view.findViewById(R.id.v_dot);
    }

    @Override
    public void bindData(CardItem item) {
        boolean read;
        // Any data that is not a FeedItem is cast to FeedbackReplyInfo, so only these two types
        // may reach this card.
        if (item.data instanceof FeedItem) {
            FeedItem reply = (FeedItem) item.data;
            // Nickname "N" with content "hi" gives the title "N：hi", joined by a full-width colon.
            titleView.setText(reply.getNickname() + "：" + reply.getContent());
            contentView.setText(reply.getComment());
            read = reply.isRead();
        } else {
            FeedbackReplyInfo reply = (FeedbackReplyInfo) item.data;
            titleView.setText(reply.getReply());
            // Tag "bug" with content "crash" gives "[bug] crash".
            contentView.setText("[" + reply.getTag() + "] " + reply.getContent());
            read = reply.isRead();
        }
        // The dot shows only while the reply is unread; GONE also removes its space from the
        // layout.
        dotView.setVisibility(read ? GONE : VISIBLE);
    }
}
