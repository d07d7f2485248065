/*
 * Offers six fixed playback speeds and applies the chosen one to the view with id room_player in
 * the host activity, the id RoomDetailLayout gives its player view.
 */
package com.galvivo.module.player.menus;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.dandanaixc.androie.R;
import com.galvivo.player.CoreVideoPlayer;

/** 倍速：设给页面上的播放视图 */
public class PlaySpeedMenuDialog extends DialogFragment {
    private static final float[] SPEEDS = {0.5f, 0.75f, 1.0f, 1.25f, 1.5f, 2.0f};

    public static void show(FragmentManager manager) {
        new PlaySpeedMenuDialog().show(manager, "speed_menu");
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Null when the activity has no view with this id; both uses below check for that.
        CoreVideoPlayer player = requireActivity().findViewById(R.id.room_player);
        String[] names = new String[SPEEDS.length];
        int checked = -1;
        for (int i = 0; i < SPEEDS.length; i++) {
            // Labels come from float-to-string, e.g. 0.5f gives "0.5X" and 1.0f gives "1.0X".
            names[i] = SPEEDS[i] + "X";
            // Exact float comparison; a current speed outside this list leaves nothing checked.
            if (player != null && player.getSpeed() == SPEEDS[i]) checked = i;
        }
        return new AlertDialog.Builder(requireContext()).setTitle("倍速")
                .setSingleChoiceItems(names, checked, (d, which) -> {
                    if (player != null) player.setPlaySpeed(SPEEDS[which]);
                    dismiss();
                }).create();
    }
}
