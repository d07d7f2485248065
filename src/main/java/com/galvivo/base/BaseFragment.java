/*
 * Fragment base that inflates the subclass layout without attaching it and keeps it as
 * contentView. Once the view exists it stores a whole-number density, optionally adds the status
 * bar height to one view's top padding, then calls initView, initViews and initData in that order.
 * getRootView and getContentView both return that same inflated view.
 */
package com.galvivo.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.display.StatusBarUtils;

/**
 * Fragment 基类：加载 getLayoutId() 布局，视图创建后调用 initView、initViews、initData
 */
public abstract class BaseFragment extends Fragment {
    /**
     * Whole-number screen density, set in onViewCreated; it stays 1 until then.
     */
    protected int scale = 1;
    protected View contentView;

    protected abstract int getLayoutId();

    public void initView() {
    }

    protected void initViews() {
    }

    protected void initData() {
    }

    public View getRootView() {
        return contentView;
    }

    public View getContentView() {
        return contentView;
    }

    /** 需要留出状态栏高度的视图 id（0 为不留） */
    protected int getStatusBarViewId() {
        return 0;
    }

    protected boolean needsStatusBarPadding() {
        return false;
    }

    protected void setStatusBarDark(boolean dark) {
    }

    public boolean onBackPressed() {
        return false;
    }

    /** 每次开始显示时调用 */
    public void onFirstInvisible() {
    }

    public String getStringById(int id) {
        return getString(id);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot false: the fragment manager adds the view to the container itself.
        contentView = inflater.inflate(getLayoutId(), container, false);
        return contentView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The cast drops the fraction, so a density of 2.75 gives 2.
        scale = (int) getResources().getDisplayMetrics().density;
        View statusView = view.findViewById(getStatusBarViewId());
        // Needs both the padding switch and a found view; the status bar height is added to the
        // existing top padding rather than replacing it.
        if (needsStatusBarPadding() && statusView != null) {
            statusView.setPadding(statusView.getPaddingLeft(), statusView.getPaddingTop() + StatusBarUtils.getStatusBarHeight(requireContext()),
                    statusView.getPaddingRight(), statusView.getPaddingBottom());
        }
        // Each hook runs only after contentView is set and the padding is applied.
        initView();
        initViews();
        initData();
    }
}
