/*
 * Dialog that allows screen casting only after a share succeeds. A static weak reference to the
 * newest instance lets onActivityShare reach it, check ActivityShare.isShareSuccess and set
 * castReady. Submit then starts casting on the weakly held player and dismisses, and does nothing
 * while not ready; cancel just dismisses. dismiss and detaching both clear the references, so
 * later share callbacks reach no dialog.
 */
package com.galvivo.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.dandanaixc.androie.R;
import com.galvivo.module.personal.ActivityShare;
import com.galvivo.player.BaseVideoPlayerView;
import com.galvivo.views.widgets.ToastUtils;

import java.lang.ref.WeakReference;

public class ScreenCastDialog extends Dialog implements View.OnClickListener {
    /**
     * Weak so this static field does not keep a dialog or its context alive; each new instance
     * replaces it.
     */
    private static WeakReference<ScreenCastDialog> instance;
    private boolean castReady;
    private WeakReference<BaseVideoPlayerView> playerRef;

    protected ScreenCastDialog(Context context, BaseVideoPlayerView player) {
        super(context);
        playerRef = new WeakReference<>(player);
        instance = new WeakReference<>(this);
    }

    private void checkShare(Activity activity) {
        // With a null activity or intent nothing is shown and castReady keeps its value.
        if (activity == null || activity.getIntent() == null) return;
        if (ActivityShare.isShareSuccess()) {
            ToastUtils.show("分享成功，可以投屏啦");
            castReady = true;
        } else {
            ToastUtils.show("分享失败");
        }
    }

    public static void onActivityShare(Activity activity){
        if (instance != null && instance.get() != null){
            instance.get().checkShare(activity);
        }
    }

    @Override
    public void dismiss() {
        // Clearing first means a share callback during or after dismissal finds no instance.
        playerRef = null;
        instance = null;
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_btn_cancel) {
            dismiss();
        }
        if (v.getId() == R.id.tv_btn_submit) {
            if(castReady){
                if (playerRef != null && playerRef.get() != null) {
                    playerRef.get().startScreenCast(true);
                }
                dismiss();
            }
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        playerRef = null;
        instance = null;
    }

}
