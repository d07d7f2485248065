/*
 * Shows one reply row in the comment detail list: it reuses the base card rendering, hides the
 * vote row and sends every tap to a reply dialog prefilled with "@nickname ". A sent reply is not
 * inserted locally. Instead, onCallback dispatches item event 0 with the text, the type
 * CommentDetailLayout.onItemEvent reloads page 1 on.
 */
package com.galvivo.card;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.galvivo.request.net.data.DramaBean;
import com.galvivo.views.ReplyDialog;

public class CommentDetailReplyCardImpl extends CommentCardImpl {

    public CommentDetailReplyCardImpl(Context context) {
        super(context);
    }

    public CommentDetailReplyCardImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommentDetailReplyCardImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onCallback(int type, Object data) {
        // 回复
        dispatchEvent(0, data);
    }

    @Override
    protected void initViews(View itemView) {
        super.initViews(itemView);
        // With optLayout gone the vote views are not shown, and onClick below ignores the view id
        // anyway.
        holder.optLayout.setVisibility(GONE);
    }

    @Override
    public void onClick(View v) {
        // The prefill ends with a space so it fits highlightMention's "@... " pattern, for example
        // "@Tom ".
        String content = "@" + comment.getAuthor().getNickname() + " " ;
        String name = "";
        if (drama != null)  {
            name = drama.getName();
        }
        ReplyDialog.open(getContext(), 2, comment, content, name, this);
    }
}
