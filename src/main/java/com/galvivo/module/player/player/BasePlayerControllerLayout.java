/*
 * Controller layer shared by the fullscreen controllers: sets its title through
 * DramaTitles.formatTitle and can reset its overlays to their starting state.
 */
package com.galvivo.module.player.player;

import android.content.Context;

import com.galvivo.player.views.PlayerControllerImpl;
import com.galvivo.request.net.data.DramaBean;
import com.galvivo.request.net.data.DramaVideosBean;

import app.helper.DramaTitles;

/**
 * 全屏时的控制层：标题为「剧名 (集) [来源]」
 */
public class BasePlayerControllerLayout extends PlayerControllerImpl {
    public BasePlayerControllerLayout(Context context) {
        super(context);
    }

    public void setMovieInfo(DramaBean drama, DramaVideosBean video) {
        // If either argument is null, the previous title stays.
        if (drama != null && video != null) {
            setVideoName(DramaTitles.formatTitle(drama, video));
        }
    }

    /** 换屏时回到初始状态：显示控制条，收起加载中与出错提示 */
    public void resetLayout() {
        setControllerVisibility(true);
        setLoadingVisibility(false);
        setErrorVisibility(false, 0);
    }
}
