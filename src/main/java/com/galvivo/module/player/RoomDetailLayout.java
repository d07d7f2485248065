package com.galvivo.module.player;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.dandanaixc.androie.R;
import com.galvivo.module.player.player.MaxVideoPlayerView;
import com.galvivo.player.ScreenType;

/**
 * 一起看房间页的布局：上方播放视图（竖屏半屏时 16:9，附加层盖在上面），下方房间 Fragment；全屏时只留播放视图
 */
public class RoomDetailLayout extends LinearLayout {
    public MaxVideoPlayerView videoPlayerView;
    public PlayerExtraView extraView;
    public FrameLayout fragmentContainer;
    public BasePlayerFragment fragment;

    public RoomDetailLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
        videoPlayerView = new MaxVideoPlayerView(context);
        videoPlayerView.setId(R.id.room_player);
        extraView = new PlayerExtraView(context);
        videoPlayerView.addView(extraView);
        fragmentContainer = new FrameLayout(context);
        fragmentContainer.setId(R.id.room_fragment_container);
        addView(videoPlayerView, new LayoutParams(LayoutParams.MATCH_PARENT, getMiniHeight()));
        addView(fragmentContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    private int getMiniHeight() {
        return getResources().getDisplayMetrics().widthPixels * 9 / 16;
    }

    public void onScreenTypeChanged(ScreenType screenType) {
        if (screenType == ScreenType.MIN_SCREEN_PORTRAIT) {
            LayoutParams params = (LayoutParams) videoPlayerView.getLayoutParams();
            params.height = getMiniHeight();
            videoPlayerView.setLayoutParams(params);
        }
        if (fragment != null) {
            fragment.onScreenTypeChanged(screenType);
        }
    }

    public void onEnterFullScreen() {
        fragmentContainer.setVisibility(GONE);
    }

    public void onExitFullScreen() {
        fragmentContainer.setVisibility(VISIBLE);
    }
}
