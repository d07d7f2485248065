/*
 * Lists a drama's play sources by name in a single-choice dialog, preselecting the source whose
 * video list contains the current video, and posts PlaySourceEvent with the chosen index. The
 * drama and video travel as Serializable fragment arguments, so both bean types must be
 * Serializable.
 */
package com.galvivo.module.player.menus;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.galvivo.request.net.data.DramaBean;
import com.galvivo.request.net.data.DramaVideosBean;
import com.galvivo.request.net.data.VideoSourceData;

import java.util.ArrayList;
import java.util.List;

import events.PlaySourceEvent;

import org.greenrobot.eventbus.EventBus;

/** 全屏播放源：影片的播放源，点一个换到它 */
public class EpisodeSourceMenuListDialog extends DialogFragment {

    public static void show(FragmentManager manager, DramaBean drama, DramaVideosBean video) {
        EpisodeSourceMenuListDialog dialog = new EpisodeSourceMenuListDialog();
        Bundle args = new Bundle();
        args.putSerializable("drama", drama);
        args.putSerializable("video", video);
        dialog.setArguments(args);
        dialog.show(manager, "source_menu");
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // drama must be present in the arguments, since getVideoSourceData is called on it without
        // a null check.
        DramaBean drama = (DramaBean) requireArguments().getSerializable("drama");
        DramaVideosBean video = (DramaVideosBean) requireArguments().getSerializable("video");
        List<String> names = new ArrayList<>();
        int checked = -1;
        if (drama.getVideoSourceData() != null) {
            for (VideoSourceData s : drama.getVideoSourceData()) {
                // checked takes the index the name is about to get; matching uses the list's
                // contains, and if several sources contain the video the last one wins, e.g.
                // sources 0 and 2 give 2.
                if (video != null && s.getVideoList() != null && s.getVideoList().contains(video)) checked = names.size();
                names.add(s.getSourceName());
            }
        }
        return new AlertDialog.Builder(requireContext()).setTitle("播放源")
                .setSingleChoiceItems(names.toArray(new String[0]), checked, (d, which) -> {
                    // which is an index into getVideoSourceData, because names were added in that
                    // same order.
                    EventBus.getDefault().post(new PlaySourceEvent(which, 3));
                    dismiss();
                }).create();
    }
}
