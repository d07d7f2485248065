/*
 * Builds a settings screen in code rather than from a layout resource: a vertical LinearLayout
 * with a heading and a "检查更新" text. Tapping that text asks the update helper for a check with the
 * true flag. start opens this fragment inside the shared fragment-hosting activity.
 */
package com.galvivo.module;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.galvivo.base.CommonFragmentActivity;

import app.update.UpdateHelper;

/**
 * 设置：检查更新（手动检查，有新版本时下载并提示安装）
 */
public class FragmentSetting extends Fragment {

    public static void start(Context context) {
        CommonFragmentActivity.startFragment(context, FragmentSetting.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getContext() is non-null here because onCreateView runs only while the fragment is
        // attached.
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        // Both text views are added in this order, with the heading first.
        TextView view = new TextView(getContext());
        view.setText("设置");
        layout.addView(view);
        TextView update = new TextView(getContext());
        update.setText("检查更新");
        update.setOnClickListener(v -> UpdateHelper.getInstance().checkUpdate(true));
        layout.addView(update);
        return layout;
    }
}
