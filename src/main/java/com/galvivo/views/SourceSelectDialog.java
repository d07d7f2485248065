/*
 * Builds a single-choice AlertDialog of a drama's source names and preselects the source that
 * contains the given video. setData fills the names and show lists them. Choosing a row reports
 * its position and name to the listener and closes the dialog.
 */
package com.galvivo.views;

import android.app.AlertDialog;
import android.content.Context;

import com.galvivo.request.net.data.DramaBean;
import com.galvivo.request.net.data.DramaVideosBean;
import com.galvivo.request.net.data.VideoSourceData;

import java.util.ArrayList;
import java.util.List;

/** 换源：列出影片的播放源，当前视频所在的源选中 */
public class SourceSelectDialog {
    private final Context context;
    private final List<String> names = new ArrayList<>();
    private int checked = -1;
    private SourceListPopup.OnSourceSelectedListener listener;

    public SourceSelectDialog(Context context) {
        this.context = context;
    }

    public void setData(DramaBean drama, DramaVideosBean video) {
        names.clear();
        if (drama == null || drama.getVideoSourceData() == null) return;
        for (VideoSourceData s : drama.getVideoSourceData()) {
            // The index is taken before the name is added, so it equals this source's position;
            // for example, the third source gives 2. If several sources contain the video, the
            // last one wins.
            if (s.getVideoList() != null && s.getVideoList().contains(video)) checked = names.size();
            names.add(s.getSourceName());
        }
    }

    public void setOnSourceSelectedListener(SourceListPopup.OnSourceSelectedListener listener) {
        this.listener = listener;
    }

    public void show() {
        new AlertDialog.Builder(context).setTitle("换源")
                .setSingleChoiceItems(names.toArray(new String[0]), checked, (dialog, which) -> {
                    if (listener != null) listener.onSourceSelected(new SourceListPopup.SourceItem(which, names.get(which)));
                    dialog.dismiss();
                }).show();
    }
}
