/*
 * Adds to PlayerEventListener what a controller must ask the player for: the current duration, the
 * current position and the CoreVideoPlayer view.
 */
package com.galvivo.player;

import android.view.View;

/**
 * 控制器与菜单交给播放器的回调
 */
public interface PlayerCallback extends PlayerEventListener {
    int getCurrentPlayDuration();

    int getCurrentPlayPosition();

    CoreVideoPlayer getVideoPlayerView();

    /** 长按倍速 */
    void onSpeedUpChanged(View view, boolean isStart);

    /** type 0 画面比例，1 播放模式，3 倍速，4 解码方式 */
    void onSettingChanged(View view, int type, Object value);
}
