/*
 * Vertical list that rebuilds one text row per video of the bound drama and marks the current
 * video's row as selected; tapping a row posts a PlayEpisodeEvent on the default EventBus.
 */
package com.galvivo.card;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvivo.adapter.core.CardItem;
import com.galvivo.request.net.data.DramaBean;
import com.galvivo.request.net.data.DramaVideosBean;

import events.PlayEpisodeEvent;

import org.greenrobot.eventbus.EventBus;

/** 更多剧集：影片的全部剧集，当前一集选中，点一集播放它 */
public class MoreEpisodeCardImpl extends LinearLayout {
    private DramaVideosBean current;

    public MoreEpisodeCardImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void bindData(CardItem item) {
        // Old rows are removed first, so a null drama or video list leaves the card empty.
        removeAllViews();
        DramaBean drama = (DramaBean) item.data;
        if (drama == null || drama.getVideos() == null) return;
        for (DramaVideosBean video : drama.getVideos()) {
            TextView view = new TextView(getContext());
            view.setText(video.getTitleOld() + " " + (video.getSourceCn() == null ? "" : video.getSourceCn()));
            view.setTag(video);
            view.setOnClickListener(v -> EventBus.getDefault().post(new PlayEpisodeEvent(video, 3)));
            addView(view);
        }
        // Re-applies the remembered selection to the new rows.
        selectVideo(current);
    }

    public void setCurrentVideo(DramaVideosBean video) {
        selectVideo(video);
    }

    public void selectVideo(DramaVideosBean video) {
        current = video;
        for (int i = 0; i < getChildCount(); i++) {
            // Rows match by reference through their tags, so only the very same video object is
            // selected; null selects none.
            getChildAt(i).setSelected(getChildAt(i).getTag() == video);
        }
    }
}
