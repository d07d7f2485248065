/*
 * Dialog that carries the drama in the public field mDramaBean, plus the source name and the item
 * click listener for the episode list; the list reads the last two through getters.
 */
package com.galvivo.views;

import android.app.Dialog;
import android.content.Context;

import com.galvivo.request.net.data.DramaBean;
import com.galvivo.request.net.data.DramaVideosBean;

/**
 * 选集下载的剧集列表（DialogDownloadSelectorMListLayoutClosure）的宿主：影片、播放源、点中一集的监听
 */
public class DialogDownloadSelector extends Dialog {
    public DramaBean mDramaBean;
    private String sourceName;
    private OnItemClickListener itemListener;

    public DialogDownloadSelector(Context context) {
        super(context);
    }

    public String getSourceName() {
        return sourceName;
    }

    public OnItemClickListener getItemListener() {
        return itemListener;
    }

    /**
     * Receives the dialog itself and the chosen episode, so a handler can dismiss the dialog or
     * read mDramaBean.
     */
    public interface OnItemClickListener {
        void onItemClick(DialogDownloadSelector dialog, DramaVideosBean video);
    }
}
