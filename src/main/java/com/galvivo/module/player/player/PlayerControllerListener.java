/*
 * Each method is an empty default, and each boolean one returns false, meaning not intercepted, so
 * subclasses override only the callbacks they need.
 */
package com.galvivo.module.player.player;

import android.view.View;

/**
 * 控制层的操作与播放进度；返回 true 表示已拦截（播放器不再处理）
 */
public class PlayerControllerListener {
    public boolean onViewProgressChanged(View view, int index, float progress) {
        return false;
    }

    public void onProgressUpdated(float per) {
    }

    public boolean onViewPauseClicked(View view) {
        return false;
    }

    public boolean onViewPlayClicked(View view) {
        return false;
    }

    public boolean onViewToggleClicked(View view) {
        return false;
    }

    public boolean onViewCastClicked(View view) {
        return false;
    }

    public void onSpeedUpPressed(View view, boolean isUp) {
    }

    public void onPlayStateChanged(int currentState) {
    }
}
