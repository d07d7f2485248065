/*
 * Lists the episodes of one play source as a vertical column of TextViews that refreshSelection
 * rebuilds from scratch. setData and selectSource decide which list videoList holds, and selected
 * decides which item is highlighted, matched by path. A click posts PlayEpisodeEvent for that
 * video, writes its episode number to RoomSocketManager's videoNum, then posts EpisodeSelectEvent
 * with the episode and the current sourceIndex, and does all of this only while the view is
 * enabled.
 */
package com.galvivo.module.player.episode_pager;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvivo.request.net.data.DramaBean;
import com.galvivo.request.net.data.DramaVideosBean;
import com.galvivo.request.net.data.VideoSourceData;

import java.util.ArrayList;
import java.util.List;

import app.room.RoomSocketManager;

import events.EpisodeSelectEvent;
import events.PlayEpisodeEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 选集：当前播放源的剧集，点一集就播放它并告诉房间（集数与播放源的序号）
 */
public class EpisodeListLayout extends LinearLayout {
    /**
     * Holds the list taken from the drama by reference; it is replaced wholesale, never merged.
     */
    public List<DramaVideosBean> videoList = new ArrayList<>();
    private DramaBean drama;
    private DramaVideosBean selected;
    private int episodeCount;
    /** 当前播放源的序号（房间同步按序号换源） */
    private int sourceIndex;

    public EpisodeListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setData(DramaBean drama, int sourcePosition) {
        this.drama = drama;
        // sourceIndex is stored even when the position is out of range, while videoList then falls
        // back to the drama's plain video list.
        this.sourceIndex = sourcePosition;
        ArrayList<VideoSourceData> sources = drama.getVideoSourceData();
        if (sources != null && sourcePosition >= 0 && sourcePosition < sources.size() && sources.get(sourcePosition).getVideoList() != null) {
            videoList = sources.get(sourcePosition).getVideoList();
        } else if (drama.getVideos() != null) {
            videoList = drama.getVideos();
        }
        refreshSelection();
    }

    /** 换到第 sourceIndex 个播放源，返回其中与当前同一集的视频（没有则第一集） */
    public DramaVideosBean selectSource(int sourceIndex) {
        // Returns null and changes no state when no drama has been set or the index is outside the
        // source list.
        if (drama == null || drama.getVideoSourceData() == null || sourceIndex < 0 || sourceIndex >= drama.getVideoSourceData().size()) {
            return null;
        }
        List<DramaVideosBean> list = drama.getVideoSourceData().get(sourceIndex).getVideoList();
        if (list == null || list.isEmpty()) return null;
        videoList = list;
        this.sourceIndex = sourceIndex;
        // Defaults to the first episode, then looks for the same episode number as the current
        // selection, e.g. episode 3 on source 0 becomes episode 3 of source 1 if that source has
        // it, otherwise that source's first video.
        DramaVideosBean pick = list.get(0);
        for (DramaVideosBean v : list) {
            if (selected != null && v.getEpisode() == selected.getEpisode()) {
                pick = v;
                break;
            }
        }
        selected = pick;
        refreshSelection();
        return pick;
    }

    public void setVideoItemSelect(DramaVideosBean video) {
        // Only records the selection; call refreshSelection to show the highlight.
        selected = video;
    }

    public void setEpisodeCount(int count, DramaBean drama) {
        episodeCount = count;
    }

    public void refreshSelection() {
        removeAllViews();
        for (DramaVideosBean v : videoList) {
            TextView item = new TextView(getContext());
            item.setText(v.getTitleOld());
            // Highlight is by path equality, so a video with a null path is never highlighted.
            item.setSelected(selected != null && v.getPath() != null && v.getPath().equals(selected.getPath()));
            item.setOnClickListener(view -> {
                if (!isEnabled()) return;
                EventBus.getDefault().post(new PlayEpisodeEvent(v));
                RoomSocketManager.getInstance().videoNum = String.valueOf(v.getEpisode());
                // sourceIndex is read when the click happens, so a later selectSource changes what
                // this existing item reports.
                EventBus.getDefault().post(new EpisodeSelectEvent(String.valueOf(v.getEpisode()), String.valueOf(sourceIndex)));
            });
            addView(item);
        }
    }

    /** 页面还在（未关闭） */
    public boolean isActive() {
        // A non-Activity context always counts as active.
        return !(getContext() instanceof Activity) || !((Activity) getContext()).isFinishing();
    }
}
