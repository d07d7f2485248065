/*
 * Lets the user choose how much of an episode's tail to skip, storing milliseconds under
 * skip_tail_time through PrefsHelper.
 */
package com.galvivo.module.player.menus;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import app.helper.PrefsHelper;

/** 跳过片尾：不跳过或提前 30/60/90 秒开始下一集（设置项 skip_tail_time，毫秒） */
public class SkipHeadTailMenuListDialog extends DialogFragment {
    /**
     * Parallel to NAMES: the label at index i describes the time at index i.
     */
    private static final int[] TIMES = {0, 30_000, 60_000, 90_000};
    private static final String[] NAMES = {"不跳过", "片尾 30 秒", "片尾 60 秒", "片尾 90 秒"};

    public static void show(FragmentManager manager) {
        new SkipHeadTailMenuListDialog().show(manager, "skip_menu");
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        int current = PrefsHelper.getInstance().getInt("skip_tail_time", 0);
        // A stored value not in TIMES falls back to index 0, the no-skip option.
        int checked = 0;
        // E.g. a stored 60_000 checks index 2.
        for (int i = 0; i < TIMES.length; i++) if (TIMES[i] == current) checked = i;
        return new AlertDialog.Builder(requireContext()).setTitle("跳过片尾")
                .setSingleChoiceItems(NAMES, checked, (d, which) -> {
                    PrefsHelper.getInstance().putInt("skip_tail_time", TIMES[which]);
                    dismiss();
                }).create();
    }
}
