package com.galvivo.views.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.dandanaixc.androie.R;
import com.galvivo.base.BaseFragment;

import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.List;

/**
 * 分页宿主：标题栏（layout_title_bar）里每页一个 T 标题，点击切换，当前页显示在 layout_pager 中
 */
public abstract class PagerHostFragment<T extends PagerTitleView> extends BaseFragment {
    protected List<PagerItem> mTabFragments = new ArrayList<>();
    protected ViewHolder viewHolder;
    private final List<T> titleViews = new ArrayList<>();
    private int currentIndex;

    public static class ViewHolder {
        public LinearLayout titleBar;
        public ViewGroup pagerView;

        ViewHolder(View root) {
            titleBar = root.findViewById(R.id.layout_title_bar);
            pagerView = root.findViewById(R.id.layout_pager);
        }
    }

    public void hideTitleBar() {
    }

    @Override
    protected void initData() {
        viewHolder = new ViewHolder(contentView);
        hideTitleBar();
        if (!mTabFragments.isEmpty()) setupFragments(mTabFragments);
    }

    /** 以 pages 为各页（视图未建好时先记下，建好后再显示） */
    public void setupFragments(List<? extends PagerItem> pages) {
        if (pages != mTabFragments) {
            mTabFragments.clear();
            mTabFragments.addAll(pages);
        }
        if (viewHolder == null) return;
        viewHolder.titleBar.removeAllViews();
        titleViews.clear();
        for (int i = 0; i < mTabFragments.size(); i++) {
            T title = createTitleView();
            title.setPagerTag(mTabFragments.get(i).getPagerTag());
            final int index = i;
            title.setOnClickListener(v -> selectPage(index));
            float percent = title.getMeasureWidthPercent();
            viewHolder.titleBar.addView(title, percent > 0
                    ? new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, percent)
                    : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            titleViews.add(title);
        }
        selectPage(0);
    }

    public void selectPage(int index) {
        if (index < 0 || index >= mTabFragments.size()) return;
        currentIndex = index;
        getChildFragmentManager().beginTransaction().replace(R.id.layout_pager, mTabFragments.get(index)).commitNowAllowingStateLoss();
        for (int i = 0; i < titleViews.size(); i++) {
            titleViews.get(i).onPageSelected(i == index, titleViews.get(i).getPagerTag());
            titleViews.get(i).onScrolling(i == index ? 0f : 1f);
        }
    }

    @SuppressWarnings("unchecked")
    private T createTitleView() {
        try {
            ParameterizedType type = (ParameterizedType) getClass().getGenericSuperclass();
            Class<T> clazz = (Class<T>) type.getActualTypeArguments()[0];
            return clazz.getConstructor(android.content.Context.class).newInstance(requireContext());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public PagerItem getCurrentPage() {
        return currentIndex < mTabFragments.size() ? mTabFragments.get(currentIndex) : null;
    }

    public List<PagerItem> getPages() {
        return mTabFragments;
    }

    public List<T> getTitleViews() {
        return titleViews;
    }
}
