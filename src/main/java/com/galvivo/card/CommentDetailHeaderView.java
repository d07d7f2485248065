/*
 * Header of the comment detail screen: it shows the parent comment with the base card's rendering
 * but no inline replies, plus a line with the count of visible replies. refreshViews runs the base
 * refresh and then writes that count, which includes only replies in the bean's list that pass the
 * same approval filter as the base card. Reply callbacks first update the bean through the base
 * onCallback and are then forwarded to the listener set by setEventListener.
 */
package com.galvivo.card;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.dandanaixc.androie.R;
import app.helper.AppConfig;
import com.galvivo.request.net.data.CommentBean;

import java.util.List;

import utils.DurationFormatter;

import app.helper.CommentListener;

public class CommentDetailHeaderView extends CommentCardImpl {

    private TextView countView;
    private boolean showHidden;

    public CommentDetailHeaderView(Context context) {
        super(context);
    }

    public CommentDetailHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * An unapproved reply is hidden unless show-all was on when initViews ran.
     */
    private boolean isHiddenReply(CommentBean commentBean) {
        return !showHidden && !commentBean.isApproved();
    }

    /**
     * Counts the bean's reply list, not getReplyCount. For example, four replies with one
     * unapproved and show-all off give 3, and a null comment or null list gives 0.
     */
    private int getCommentReplyCount() {
        if (comment != null) {
            List<CommentBean> replies = comment.getReplies();
            if (replies == null) {
                return 0;
            }
            return (int) replies.stream().filter(reply -> !isHiddenReply(reply)).count();
        }
        return 0;
    }

    @Override
    public void onCallback(int type, Object data) {
        // The base call inserts the local reply first, so the listener sees the updated bean.
        super.onCallback(type, data);
        if (listener != null) {
            listener.onCallback(type, data);
        }
    }

    @Override
    public void refreshViews() {
        super.refreshViews();
        countView.setText(getContext().getString(R.string.total_reply_count_, DurationFormatter.formatCount(getCommentReplyCount())));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.comment_detail_header_view;
    }

    @Override
    protected void initViews(View itemView) {
        super.initViews(itemView);
        countView = findViewById(R.id.tv_count);
        // countView must be found here because refreshViews writes to it.
        showHidden = AppConfig.getInstance().isShowAll();
    }

    @Override
    protected boolean showReplies() {
        // Replies are listed below this header by CommentDetailLayout, so the inline preview is
        // turned off.
        return false;
    }

    private CommentListener listener;

    public void setEventListener(CommentListener listener) {
        this.listener = listener;
    }
}
