package com.galvivo.module.player;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.galvivo.module.player.player.MaxVideoPlayerView;
import com.galvivo.plugin.provider.ICastProvider;
import com.galvivo.player.ScreenType;

import app.module.ServiceLocator;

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
        return getResources().getDisplayMetrics().widthPixels * 9 / 16;
    }

    public void onScreenTypeChanged(ScreenType screenType) {
        playerView.setPlayerScreenType(screenType);
        if (screenType == ScreenType.MIN_SCREEN_PORTRAIT) {
            LayoutParams params = (LayoutParams) playerView.getLayoutParams();
            params.height = getMiniHeight();
            playerView.setLayoutParams(params);
        }
    }

    /** 投屏：把正在播的地址交给投屏界面（还没播时不动作） */
    public void startCast(boolean isShowVipPage) {
        ICastProvider provider = (ICastProvider) ServiceLocator.getInstance().getService(ICastProvider.class);
        if (provider != null && playerView.getUrl() != null) {
            provider.startActivity(getContext(), playerView.getUrl(), null, playerView.getCurrentPosition());
        }
    }

    public void onEnterFullScreen() {
        infoView.setVisibility(GONE);
    }

    public void onExitFullScreen() {
        infoView.setVisibility(VISIBLE);
    }
}
