/*
 * Single-choice dialog for danmu speed that reads and writes the DanmuConfig obtained from the
 * IDanmuManagerProvider registered in ServiceLocator; the three options map to speed values 1 to
 * 3.
 */
package com.galvivo.module.player.menus;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.galvivo.plugin.provider.IDanmuManagerProvider;

import app.module.ServiceLocator;
import b6.DanmuConfig;

/** 弹幕速度：设给弹幕模块的配置 */
public class DanmuSettingDialog extends DialogFragment {
    private static final String[] NAMES = {"慢", "中", "快"};

    public static void show(FragmentManager manager) {
        new DanmuSettingDialog().show(manager, "danmu_menu");
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        IDanmuManagerProvider provider = (IDanmuManagerProvider) ServiceLocator.getInstance().getService(IDanmuManagerProvider.class);
        DanmuConfig config = provider == null ? null : provider.getConfig();
        // Maps speed to an index clamped to 0..2, e.g. speed 5 checks index 2 and speed 0 checks
        // index 0; with no config nothing is checked (-1).
        int checked = config == null ? -1 : Math.max(0, Math.min(2, config.speed - 1));
        return new AlertDialog.Builder(requireContext()).setTitle("弹幕速度")
                .setSingleChoiceItems(NAMES, checked, (d, which) -> {
                    // config is non-null only when provider is, so provider is never dereferenced
                    // as null; without a config a click just closes the dialog.
                    if (config != null) {
                        // Index back to speed: option 0 stores 1, option 2 stores 3.
                        config.speed = which + 1;
                        provider.setConfig(config);
                    }
                    dismiss();
                }).create();
    }
}
