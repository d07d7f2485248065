package com.galvivo.module.player.player;

import android.content.Context;

import com.galvivo.player.CoreVideoPlayer;

/**
 * 详情页的播放视图（CoreVideoPlayer）
 */
public class MaxVideoPlayerView extends CoreVideoPlayer {
    public MaxVideoPlayerView(Context context) {
        super(context);
    }
}
