/*
 * Adds no behaviour to BaseVideoPlayerView; RoomDetailLayout creates it in code and places
 * PlayerExtraView inside it.
 */
package com.galvivo.module.player.player;

import android.content.Context;

import com.galvivo.player.BaseVideoPlayerView;

/**
 * 详情页的播放视图（BaseVideoPlayerView）
 */
public class MaxVideoPlayerView extends BaseVideoPlayerView {
    public MaxVideoPlayerView(Context context) {
        super(context);
    }
}
