/*
 * A text view that listens for its own clicks and, when tapped, opens the feedback host with the
 * target last stored by setFeedbackTarget and a fixed page label as the source.
 */
package com.galvivo.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.galvivo.module.personal.FragmentFeedbackHost;
import com.galvivo.views.widgets.TextDrawableView;

public class FeedbackTextButton extends TextDrawableView implements View.OnClickListener {

    /**
     * Stays -1, with a null name, until setFeedbackTarget is called, so a click before that passes
     * these defaults.
     */
    private int targetId = -1;

    private String targetName;

    public FeedbackTextButton(Context context) {
        super(context);
        bindClick();
    }

    public FeedbackTextButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        bindClick();
    }

    public FeedbackTextButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        bindClick();
    }


    private void bindClick() {
        setOnClickListener(this);
    }

    public void setFeedbackTarget(int targetId, String targetName) {
        this.targetId = targetId;
        this.targetName = targetName;
    }

    @Override
    public void onClick(View v) {
        FragmentFeedbackHost.start(getContext(), targetId, targetName, "电影观看页");
    }
}
