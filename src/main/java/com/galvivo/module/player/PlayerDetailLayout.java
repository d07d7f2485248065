/*
 * A vertical layout that creates its own MaxVideoPlayerView on top and places the given info view
 * below it to fill the rest of the space. onScreenTypeChanged passes the screen type to the player
 * and restores the mini height when returning to portrait mini mode. The full-screen methods hide
 * or show the info view, and startCast forwards to the player.
 */
package com.galvivo.module.player;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.galvivo.module.player.player.MaxVideoPlayerView;
import com.galvivo.player.ScreenType;

/**
 * 详情页布局：上方播放视图（竖屏半屏时 16:9），下方影片信息；全屏时只留播放视图
 */
public class PlayerDetailLayout extends LinearLayout {
    public MaxVideoPlayerView playerView;
    public View infoView;

    public PlayerDetailLayout(Context context, View infoView) {
        super(context);
        setOrientation(VERTICAL);
        playerView = new MaxVideoPlayerView(context);
        this.infoView = infoView;
        addView(playerView, new LayoutParams(LayoutParams.MATCH_PARENT, getMiniHeight()));
        addView(infoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    private int getMiniHeight() {
        // Integer arithmetic truncates the result: a 1080 px wide screen gives 1080 × 9 = 9720,
        // and 9720 / 16 = 607.5, which becomes 607 px.
        return getResources().getDisplayMetrics().widthPixels * 9 / 16;
    }

    public void onScreenTypeChanged(ScreenType screenType) {
        playerView.setPlayerScreenType(screenType);
        // Only portrait mini mode resets the height; every other type leaves the player's layout
        // params unchanged.
        if (screenType == ScreenType.MIN_SCREEN_PORTRAIT) {
            // The cast holds because the constructor added the player with
            // LinearLayout.LayoutParams.
            LayoutParams params = (LayoutParams) playerView.getLayoutParams();
            params.height = getMiniHeight();
            playerView.setLayoutParams(params);
        }
    }

    /** 投屏：经播放器自己的投屏（地址与片名交给投屏界面） */
    public void startCast(boolean isShowVipPage) {
        playerView.startScreenCast(isShowVipPage);
    }

    public void onEnterFullScreen() {
        infoView.setVisibility(GONE);
    }

    public void onExitFullScreen() {
        infoView.setVisibility(VISIBLE);
    }
}
