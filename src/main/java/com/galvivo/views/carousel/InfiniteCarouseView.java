/*
 * Stacks one child view per data item and shows only the current one, advancing it on a timer when
 * auto play is on. setDataList builds the pages through the adapter and shows the first. playNext
 * shows the next page and posts itself again. schedule is the only place the timer is posted, and
 * attaching, detaching and setAutoPlay either go through it or cancel it.
 */
package com.galvivo.views.carousel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.galvivo.adapter.core.CardItemData;
import com.galvivo.adapter.core.CardItemView;

import java.util.List;

/**
 * 循环轮播：一次显示一页，自动播放时按间隔切到下一页，末页之后回到首页
 */
public class InfiniteCarouseView extends FrameLayout {
    private static final int DEFAULT_INTERVAL = 5000;

    private CarouselAdapter adapter;
    private boolean autoPlay;
    private int interval = DEFAULT_INTERVAL;
    private int current;
    private final Runnable playNext = new Runnable() {
        @Override
        public void run() {
            showPage(current + 1);
            schedule();
        }
    };

    public InfiniteCarouseView(Context context) {
        super(context);
    }

    public InfiniteCarouseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** 卡片样式：两侧留边 */
    public void setCardStyle(boolean cardStyle) {
        // 12 dp converted to pixels, for example 24 px on a screen with density 2.
        int padding = cardStyle ? Math.round(12 * getResources().getDisplayMetrics().density) : 0;
        setPadding(padding, 0, padding, 0);
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
        schedule();
    }

    /** 是否可手势翻页：这里只随自动播放翻页，不提供手势翻页 */
    public void setTouchScrollable(boolean touchScrollable) {
    }

    /** 页码指示：这里不画指示 */
    public void setIndicatorEnabled(boolean enabled) {
    }

    public void setCarouseAdapter(CarouselAdapter adapter) {
        this.adapter = adapter;
    }

    /** @param intervalMs 自动播放间隔，不大于 0 用默认值 */
    public void setDataList(List<Object> dataList, int intervalMs) {
        removeAllViews();
        interval = intervalMs > 0 ? intervalMs : DEFAULT_INTERVAL;
        for (int i = 0; i < dataList.size(); i++) {
            CardItemData itemData = new CardItemData(i, dataList.get(i));
            // The adapter must be set first, and createItemView must return a view, because the
            // view is bound right away.
            CardItemView itemView = adapter.createItemView(itemData);
            itemView.bindItemData(itemData);
            itemView.getView().setOnClickListener(v -> adapter.onItemClick(itemData.position, itemData.data));
            addView(itemView.getView());
        }
        showPage(0);
        schedule();
    }

    private void showPage(int index) {
        // Wraps past the last page: with 3 pages, index 3 becomes 0. With no pages, current stays
        // 0.
        current = getChildCount() == 0 ? 0 : index % getChildCount();
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(i == current ? View.VISIBLE : View.GONE);
        }
    }

    private void schedule() {
        // Removing first keeps at most one post pending. Nothing is posted with one page or none,
        // or while the view is detached.
        removeCallbacks(playNext);
        if (autoPlay && getChildCount() > 1 && isAttachedToWindow()) postDelayed(playNext, interval);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        schedule();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(playNext);
        super.onDetachedFromWindow();
    }
}
