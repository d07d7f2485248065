package com.galvivo.module;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.galvivo.base.CommonFragmentActivity;

/**
 * 设置（本部分之外的界面）
 */
public class FragmentSetting extends Fragment {

    public static void start(Context context) {
        CommonFragmentActivity.startFragment(context, FragmentSetting.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView view = new TextView(getContext());
        view.setText("设置");
        return view;
    }
}
