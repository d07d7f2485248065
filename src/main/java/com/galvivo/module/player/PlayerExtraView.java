/*
 * An overlay frame holding a back button and a free-trial-ended tip, both plain text views created
 * by Holder. The back button calls onBackPressed on the host when the context is an Activity. The
 * static setters do nothing when given a null view. setPlayingState only stores the flag that
 * isPlaying reports, and setFreeState shows the tip for state 1 and hides it for any other state.
 */
package com.galvivo.module.player;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.galvivo.request.net.data.DramaBean;

/**
 * 盖在播放视图上的附加层：返回键，免费观看结束的提示
 */
public class PlayerExtraView extends FrameLayout {
    public final Holder holder;
    private boolean playing;

    public PlayerExtraView(Context context) {
        super(context);
        holder = new Holder(context);
        addView(holder.backButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // Gravity.CENTER puts the tip in the middle, while the back button, added with no gravity,
        // sits at the top-left.
        addView(holder.freeTipLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        holder.backButton.setOnClickListener(v -> {
            // A wrapped context, such as a ContextThemeWrapper, is not an Activity, so in that
            // case the button does nothing.
            if (getContext() instanceof Activity) ((Activity) getContext()).onBackPressed();
        });
    }

    public static void setPlayingState(PlayerExtraView view, boolean playing) {
        if (view != null) view.playing = playing;
    }

    public boolean isPlaying() {
        return playing;
    }

    /** state 1：免费观看结束，提示分享后继续看；2：已解锁 */
    public static void setFreeState(PlayerExtraView view, int state, DramaBean drama) {
        if (view != null) view.holder.freeTipLayout.setVisibility(state == 1 ? VISIBLE : GONE);
    }

    public void setBackButtonVisibly(boolean visible) {
        holder.backButton.setVisibility(visible ? VISIBLE : GONE);
    }

    public static class Holder {
        public final TextView backButton;
        public final TextView freeTipLayout;

        Holder(Context context) {
            backButton = new TextView(context);
            backButton.setText("返回");
            freeTipLayout = new TextView(context);
            freeTipLayout.setText("免费观看已结束，分享后可继续观看");
            // The tip stays hidden until setFreeState is called with state 1.
            freeTipLayout.setVisibility(View.GONE);
        }
    }
}
