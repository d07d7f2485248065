/*
 * A frame layout that inflates room_detail_header as its only child and exposes it so callers can
 * fill it in. setAudienceMode disables the source list and the episode card inside that header.
 */
package com.galvivo.module.player;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.dandanaixc.androie.R;

/**
 * 房间详情页：头部是影片信息、播放源、选集与标签；观众模式下不能选源选集
 */
public class MovieRoomDetailPager extends FrameLayout {
    private final View headerLayout;

    public MovieRoomDetailPager(Context context) {
        super(context);
        // Inflating with this as the parent but attachToRoot false gives the header layout params
        // from its XML; addView then attaches it with those params.
        headerLayout = LayoutInflater.from(context).inflate(R.layout.room_detail_header, this, false);
        addView(headerLayout);
    }

    public View getHeaderLayout() {
        return headerLayout;
    }

    public void setAudienceMode() {
        // setEnabled does not disable child views. PlayerSourceListAdapter posts a source event
        // only when its parent RecyclerView is enabled, so disabling the list that hosts it stops
        // source switching.
        headerLayout.findViewById(R.id.source_recycler_view).setEnabled(false);
        headerLayout.findViewById(R.id.movie_episode_card).setEnabled(false);
    }
}
