/*
 * Shows a single-choice list of three decode modes, with the player's current mode checked, or the
 * first row when there is no player. Picking a row sets the mode by its index, reloads the video
 * when the player is a BaseVideoPlayerView, and closes the dialog.
 */
package com.galvivo.views;

import android.app.AlertDialog;
import android.content.Context;

import com.galvivo.player.CoreVideoPlayer;

/** 切换播放内核（解码方式），换后重新载入当前视频 */
public class PlayerCoreDialog {
    /**
     * The order matters: a row's index is passed to setDecodeMode and matched against
     * getDecodeMode.
     */
    private static final String[] CORES = {"系统解码", "硬件解码", "软件解码"};
    private final Context context;
    private CoreVideoPlayer player;

    public PlayerCoreDialog(Context context) {
        this.context = context;
    }

    public void setPlayer(CoreVideoPlayer player) {
        this.player = player;
    }

    public void show() {
        new AlertDialog.Builder(context).setTitle("切换内核")
                .setSingleChoiceItems(CORES, player == null ? 0 : player.getDecodeMode(), (dialog, which) -> {
                    if (player != null) {
                        player.setDecodeMode(which);
                        // Any other CoreVideoPlayer gets the new mode without a reload.
                        if (player instanceof com.galvivo.player.BaseVideoPlayerView) {
                            ((com.galvivo.player.BaseVideoPlayerView) player).reloadVideo();
                        }
                    }
                    // The dialog is dismissed even when no player is set.
                    dialog.dismiss();
                }).show();
    }
}
