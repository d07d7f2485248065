/*
 * Hosts PagerItem fragments in the layout's view_pager and puts one title view of type T per page
 * into title_view. initData builds the ViewHolder, calls hideTitleBar and then loadPages, where
 * subclasses create pages and pass them to setupFragments or setFragments. Clicking a title
 * switches the pager, and a page change re-marks every title so only the current one is selected.
 */
package com.galvivo.views.fragment;

import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.dandanaixc.androie.R;
import com.galvivo.base.BaseFragment;

import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.List;

/**
 * 分页宿主：布局里的 view_pager 放各页，title_view（横向滚动）里每页一个 T 标题，点标题切页
 */
public abstract class PagerHostFragment<T extends PagerTitleView> extends BaseFragment {
    /**
     * This is the list the adapter reads, and setFragments replaces it whole.
     */
    private List<PagerItem> pagerItems = new ArrayList<>();
    private final List<T> titleViews = new ArrayList<>();
    private ViewPager viewPager;
    protected List<PagerItem> mTabFragments = new ArrayList<>();
    protected ViewHolder viewHolder;

    public static class ViewHolder {
        public View titleBar;

        ViewHolder(View root) {
            titleBar = root.findViewById(R.id.title_view);
        }
    }

    @Override
    protected void initData() {
        viewHolder = new ViewHolder(getRootView());
        hideTitleBar();
        loadPages();
    }

    /** 子类在此建各页 */
    protected void loadPages() {
    }

    /** 子类可在此隐藏标题栏 */
    public void hideTitleBar() {
    }

    /** 以 pages 重建各页（先移除旧页） */
    public void setupFragments(List<? extends PagerItem> pages) {
        // The previous child fragments are removed and committed at once, before the new set is
        // attached.
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        for (Fragment f : getChildFragmentManager().getFragments()) transaction.remove(f);
        transaction.commitNowAllowingStateLoss();
        setFragments(new ArrayList<>(pages));
    }

    public PagerItem getCurrentPage() {
        return getCurrentFragment();
    }

    public List<PagerItem> getPages() {
        return pagerItems;
    }

    protected boolean shouldShowTitleBar() {
        return true;
    }

    public void onScrollerDraw(PagerTitleScroller scroller, Canvas canvas, int checkedPosition, float currentPosition, int offset) {
    }

    public void setFragments(List<PagerItem> items) {
        pagerItems = items;
        viewPager = getRootView().findViewById(R.id.view_pager);
        // Keeps every page alive off screen, with a minimum of 1 even when there are no pages.
        viewPager.setOffscreenPageLimit(Math.max(1, items.size()));
        viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                // Returns the given fragment instances themselves rather than creating new ones.
                return pagerItems.get(position);
            }

            @Override
            public int getCount() {
                return pagerItems.size();
            }
        });
        ViewGroup titleScroll = getRootView().findViewById(R.id.title_view);
        LinearLayout titles = new LinearLayout(getContext());
        titleScroll.removeAllViews();
        titleScroll.addView(titles);
        titleViews.clear();
        for (int i = 0; i < items.size(); i++) {
            T title = createTitleView();
            title.setPagerTag(items.get(i).getPagerTag());
            final int position = i;
            title.setOnClickListener(v -> viewPager.setCurrentItem(position));
            titles.addView(title);
            titleViews.add(title);
        }
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateTitles(position);
            }
        });
        // Marks the title of the page that is already showing.
        updateTitles(viewPager.getCurrentItem());
    }

    @SuppressWarnings("unchecked")
    private T createTitleView() {
        try {
            // Reads T from the concrete class's direct generic superclass. The subclass must
            // therefore extend PagerHostFragment with a concrete title type, and T must have a
            // public constructor that takes a Context; otherwise this throws.
            Class<?> clazz = (Class<?>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
            return (T) clazz.getConstructor(android.content.Context.class).newInstance(getContext());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private void updateTitles(int position) {
        for (int i = 0; i < titleViews.size(); i++)
            titleViews.get(i).setPageSelected(i == position, pagerItems.get(i).getPagerTag());
    }

    public void selectTag(PagerTag tag) {
        for (int i = 0; i < pagerItems.size(); i++) {
            // Tags are matched by identity, not by equals, and the pager jumps without animation.
            if (pagerItems.get(i).getPagerTag() == tag) {
                viewPager.setCurrentItem(i, false);
                updateTitles(i);
            }
        }
    }

    public PagerItem getCurrentFragment() {
        // Returns null before setFragments has run or when there are no pages.
        return viewPager == null || pagerItems.isEmpty() ? null : pagerItems.get(viewPager.getCurrentItem());
    }
}
