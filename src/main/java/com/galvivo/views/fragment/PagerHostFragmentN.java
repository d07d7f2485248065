/*
 * Hosts pages in the layout's view_pager and their titles in a TitleStrip placed inside
 * title_view. onViewCreated finds the pager, registers this fragment as its page listener and adds
 * the strip, so it must run before setupPages. setupPages creates one title per PagerFragmentInfo
 * and a new PagerAdapter that instantiates page classes on demand. The page listener methods then
 * scale titles while swiping, mark the selected one and redraw the strip, where a host
 * implementing IndicatorCallback draws its indicator.
 */
package com.galvivo.views.fragment;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dandanaixc.androie.R;
import com.galvivo.base.BaseFragment;
import com.galvivo.base.BaseListFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 分页宿主（ViewPager）：布局中需有 view_pager 与 title_view（HorizontalScrollView，标题放在其中的一行里）；
 * setupPages 按页信息建标题与页面，标题随滑动缩放变色，点标题切页，指示器由 IndicatorCallback 画在选中标题下
 */
public abstract class PagerHostFragmentN<T extends PagerTitleView> extends BaseFragment implements ViewPager.OnPageChangeListener {
    protected List<PagerFragmentInfo> pagerInfos = new ArrayList<>();
    protected List<T> titleViews = new ArrayList<>();
    protected PagerAdapter pagerAdapter;
    protected float dp;
    private ViewPager viewPager;
    private TitleStrip titleStrip;
    /**
     * Counts the adapters built so far; each new adapter takes the next value.
     */
    private int generation;

    public class PagerAdapter extends FragmentPagerAdapter {
        private final List<PagerFragmentInfo> infos;
        /**
         * Filled as the pager instantiates pages, so entries for pages not yet created are null.
         */
        private final Fragment[] fragments;
        private final int gen = ++generation;

        PagerAdapter(List<PagerFragmentInfo> infos) {
            super(getChildFragmentManager(), BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
            this.infos = infos;
            this.fragments = new Fragment[infos.size()];
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            PagerFragmentInfo info = infos.get(position);
            try {
                // Each page class needs a public no-argument constructor, and any failure is
                // rethrown as a RuntimeException. Only BaseListFragment pages receive the tag.
                Fragment fragment = (Fragment) info.fragmentClass.newInstance();
                if (fragment instanceof BaseListFragment) {
                    ((BaseListFragment) fragment).setPagerTag(info.pagerTag);
                }
                return fragment;
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            fragments[position] = (Fragment) super.instantiateItem(container, position);
            return fragments[position];
        }

        @Override
        public long getItemId(int position) {
            // FragmentPagerAdapter tags fragments by this id, so a new generation gives new ids
            // and a rebuilt adapter does not reuse pages from the old one. For example, page 3 of
            // the second adapter gets 2003 instead of 1003.
            return gen * 1000L + position;
        }

        @Override
        public int getCount() {
            return infos.size();
        }

        public Object getFragment(int position) {
            return fragments[position];
        }
    }

    /** 标题行：在选中标题下画指示器 */
    private class TitleStrip extends LinearLayout {
        TitleStrip(Context context) {
            super(context);
            setWillNotDraw(false);
        }

        @Override
        protected void dispatchDraw(Canvas canvas) {
            super.dispatchDraw(canvas);
            // The child at the pager's current index is the selected title; the indicator spans
            // its left and right edges along the strip's bottom.
            View child = getChildAt(viewPager.getCurrentItem());
            if (child != null && PagerHostFragmentN.this instanceof TitleIndicatorHelper.IndicatorCallback) {
                ((TitleIndicatorHelper.IndicatorCallback) PagerHostFragmentN.this).drawIndicator(canvas,
                        child.getLeft(), getHeight(), child.getRight(), getHeight());
            }
        }
    }

    protected boolean isLazyLoad() {
        return true;
    }

    protected abstract T createTitleView(PagerTag pagerTag, Object obj);

    protected void setupViews() {
    }

    protected int getHeaderViewId() {
        return 0;
    }

    protected boolean hasHeaderView() {
        return false;
    }

    public View getContentView() {
        return getRootView();
    }

    public int getResColor(int colorRes) {
        return getResources().getColor(colorRes);
    }

    public void applyBarStyle(boolean darkText) {
    }

    public void setBarStyle(boolean darkText, int color) {
        if (getActivity() == null) {
            return;
        }
        getActivity().getWindow().setStatusBarColor(color);
        View decor = getActivity().getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        // Adds or clears only the light status bar flag and leaves the other flags as they were.
        decor.setSystemUiVisibility(darkText ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    public void onThemeChanged() {
    }

    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        dp = getResources().getDisplayMetrics().density;
        viewPager = view.findViewById(R.id.view_pager);
        viewPager.addOnPageChangeListener(this);
        ViewGroup titleScroll = view.findViewById(R.id.title_view);
        titleStrip = new TitleStrip(getContext());
        titleScroll.addView(titleStrip);
        // A header id combined with hasHeaderView returning false hides that header; an id of 0
        // skips the check.
        if (getHeaderViewId() != 0 && !hasHeaderView()) {
            view.findViewById(getHeaderViewId()).setVisibility(View.GONE);
        }
        setupViews();
    }

    /** 按页信息建标题与页面（再次调用则整体替换） */
    public void setupPages(List<PagerFragmentInfo> infos) {
        pagerInfos = infos;
        titleViews.clear();
        titleStrip.removeAllViews();
        for (PagerFragmentInfo info : infos) {
            // Each info must carry a pagerTag, because its obj is read here.
            T titleView = createTitleView(info.pagerTag, info.pagerTag.obj);
            titleView.setOnClickListener(v -> onTitleClicked(titleView));
            titleViews.add(titleView);
            titleStrip.addView(titleView);
        }
        pagerAdapter = new PagerAdapter(infos);
        viewPager.setAdapter(pagerAdapter);
        if (!infos.isEmpty()) {
            // Applies the selected look to the first title right away instead of waiting for a
            // page change.
            onPageSelected(0);
        }
    }

    public void onTitleClicked(T titleView) {
        int index = titleViews.indexOf(titleView);
        // Clicks on the current title, or on a view that is not in the list, do nothing.
        if (index >= 0 && index != viewPager.getCurrentItem()) {
            viewPager.setCurrentItem(index);
        }
    }

    @Override
    public void onPageScrolled(int position, float offset, int offsetPixels) {
        // Example: at position 1 with offset 0.3, title 1 gets 0.7 and title 2 gets 0.3. An offset
        // of 0, when a page is settled, changes nothing.
        if (position < titleViews.size() && offset > 0) {
            titleViews.get(position).onScrolling(1 - offset);
            if (position + 1 < titleViews.size()) {
                titleViews.get(position + 1).onScrolling(offset);
            }
            titleStrip.invalidate();
        }
    }

    @Override
    public void onPageSelected(int position) {
        for (int i = 0; i < titleViews.size(); i++) {
            T titleView = titleViews.get(i);
            titleView.onPageSelected(i == position, titleView.getPagerTag());
            // Settles the scaling at full for the selected title and at zero for the rest, then
            // lets each title refresh itself.
            titleView.onScrolling(i == position ? 1 : 0);
            titleView.updateStatus();
        }
        titleStrip.invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
