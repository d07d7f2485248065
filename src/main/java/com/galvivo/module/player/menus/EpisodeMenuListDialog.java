/*
 * Offers a single-choice list of a drama's episodes from the same source as the given video, with
 * that video's entry checked, and posts a PlayEpisodeEvent for the chosen episode before closing.
 * show stores the drama and video as serializable arguments, and onCreateDialog reads them back,
 * so the list is rebuilt from the arguments each time the dialog is created.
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

import java.util.ArrayList;
import java.util.List;

import events.PlayEpisodeEvent;

import org.greenrobot.eventbus.EventBus;

/** 全屏选集：当前播放源的剧集，点一集播放它 */
public class EpisodeMenuListDialog extends DialogFragment {

    public static void show(FragmentManager manager, DramaBean drama, DramaVideosBean video) {
        EpisodeMenuListDialog dialog = new EpisodeMenuListDialog();
        Bundle args = new Bundle();
        args.putSerializable("drama", drama);
        args.putSerializable("video", video);
        dialog.setArguments(args);
        dialog.show(manager, "episode_menu");
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        DramaBean drama = (DramaBean) requireArguments().getSerializable("drama");
        DramaVideosBean video = (DramaVideosBean) requireArguments().getSerializable("video");
        List<DramaVideosBean> videos = new ArrayList<>();
        List<String> names = new ArrayList<>();
        int checked = -1;
        // A null video list gives an empty dialog. With a null video, every episode is listed and
        // none is checked.
        for (DramaVideosBean v : drama.getVideos() != null ? drama.getVideos() : new ArrayList<DramaVideosBean>()) {
            // Episodes whose source is null are kept whatever the current source is.
            if (video != null && v.getSource() != null && !v.getSource().equals(video.getSource())) continue;
            // checked is a position in the filtered list, found by matching path. It stays -1 when
            // no path matches, which leaves no item checked.
            if (video != null && v.getPath() != null && v.getPath().equals(video.getPath())) checked = videos.size();
            videos.add(v);
            names.add(v.getTitleOld());
        }
        return new AlertDialog.Builder(requireContext()).setTitle("选集")
                .setSingleChoiceItems(names.toArray(new String[0]), checked, (d, which) -> {
                    EventBus.getDefault().post(new PlayEpisodeEvent(videos.get(which), 2));
                    dismiss();
                }).create();
    }
}
