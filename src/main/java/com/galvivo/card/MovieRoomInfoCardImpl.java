/*
 * A text view that shows a drama's name and, once an episode is given, appends that episode's
 * title.
 */
package com.galvivo.card;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.galvivo.adapter.core.CardItem;
import com.galvivo.request.net.data.DramaBean;
import com.galvivo.request.net.data.DramaVideosBean;

/** 房间页的影片信息：片名与正在播放的一集 */
public class MovieRoomInfoCardImpl extends TextView {
    /**
     * Kept so setVideoPath can rebuild the text; it stays empty until bindData runs.
     */
    private String name = "";

    public MovieRoomInfoCardImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void bindData(CardItem item) {
        name = ((DramaBean) item.data).getName();
        setText(name);
    }

    public void setVideoPath(DramaVideosBean video) {
        // Name "X" with episode title "E1" shows "X E1"; a null video falls back to the name
        // alone.
        setText(video == null ? name : name + " " + video.getTitleOld());
    }
}
