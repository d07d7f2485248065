/*
 * Contract for the page that hosts the player. It supplies its Activity, cover view and player
 * view, holds the screen type, and receives duration and position updates.
 */
package com.galvivo.player;

import android.app.Activity;
import android.view.View;

/**
 * 播放器所在的页面
 */
public interface ScreenHost {
    View getCoverView();

    void onProgressUpdate(int duration, int position);

    Activity getActivity();

    ScreenType getScreenType();

    void setScreenType(ScreenType screenType);

    View getPlayerView();
}
