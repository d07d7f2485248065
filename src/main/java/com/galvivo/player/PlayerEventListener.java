/*
 * Every player event has a default body, so implementers override only what they handle. The
 * boolean methods return false by default, which means the event was not intercepted. The three
 * void methods only notify.
 */
package com.galvivo.player;

import android.view.View;

/**
 * 播放器事件；返回 true 表示已拦截
 */
public interface PlayerEventListener {
    default boolean onMuteChanged(View view, boolean isMuted) { return false; }

    default boolean onCastClicked(View view) { return false; }

    default boolean onPauseClicked(View view) { return false; }

    default boolean onResumeClicked(View view) { return false; }

    default boolean onMenuClicked(View view) { return false; }

    /**
     * PlayerController sends type 0 while the user drags and type 1 on release. progress is a
     * fraction from 0 to 1.
     */
    default boolean onProgressChanged(View view, int type, float progress) { return false; }

    default boolean onToggleClicked(View view, boolean isShow) { return false; }

    default boolean onBackClicked(View view) { return false; }

    default boolean onPlayToggleClicked(View view) { return false; }

    default boolean onScaleClicked(View view) { return false; }

    default boolean onFloatClicked(View view) { return false; }

    default void onPositionSaved(int position) { }

    default void onProgressFraction(float progress) { }

    default void onPlayStopped(String url) { }
}
