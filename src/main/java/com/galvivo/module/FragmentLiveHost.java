/*
 * Hosts the live section as a pager: a FragmentLiveHome page first, then one FragmentLivePager per
 * saved live channel, with tab titles drawn by a PagerTitleScroller. On each scroller draw,
 * onScrollerDraw hands the canvas to a TitleIndicatorHelper, with this fragment registered as its
 * IndicatorCallback. drawIndicator places the indicator bitmap relative to the tab's horizontal
 * midpoint. loadPages creates the helper and onViewCreated loads the bitmap; until both exist,
 * nothing is drawn.
 */
package com.galvivo.module;

import com.dandanaixc.androie.R;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galvivo.module.live.FragmentLiveHome;
import com.galvivo.module.live.FragmentLivePager;
import com.galvivo.module.live.LiveTitleView;
import com.galvivo.request.net.data.LiveChannel;
import com.galvivo.views.fragment.PagerHostFragment;
import com.galvivo.views.fragment.PagerItem;
import com.galvivo.views.fragment.PagerTag;
import com.galvivo.views.fragment.PagerTitleScroller;
import com.galvivo.views.fragment.TitleIndicatorHelper;

import playback.PlaybackEvent;

import java.util.ArrayList;
import java.util.List;

import app.tab.TabFactory;

import app.display.StatusBarUtils;

import utils.BitmapUtils;

import listener.ListEventListener;

import events.DanmuEvent;

import app.helper.LiveChannelManager;
import app.helper.AppContext;

public class FragmentLiveHost extends PagerHostFragment<LiveTitleView> implements ListEventListener, TitleIndicatorHelper.IndicatorCallback {

    private TitleIndicatorHelper indicatorHelper;
    private Bitmap indicatorBitmap;
    private Paint indicatorPaint;

    @Override
    public boolean onBackPressed() {
        // Always returns false, so this fragment reports the back press as not handled.
        return false;
    }

    @Override
    public void onDanmuEvent(DanmuEvent event) {

    }

    @Override
    public void onPlaybackEvent(PlaybackEvent event) {

    }

    @Override
    public void drawIndicator(Canvas canvas, int left, int top, int right, int bottom) {
        // The paint is built lazily on the first draw and reused after that.
        if (indicatorPaint == null) {
            indicatorPaint = new Paint();
            indicatorPaint.setColor(getResources().getColor(com.dandanaixc.androie.R.color.live_tab_indicator));
            indicatorPaint.setStrokeWidth(4 * scale);
            indicatorPaint.setAntiAlias(true);
            indicatorPaint.setStrokeCap(Paint.Cap.ROUND);
        }
        // Example: left=100, right=200 and scale=2 give mid=150, so the bitmap's left edge is
        // drawn at 122 and its top at top-36.
        int mid = left + (right - left) / 2;
        if (indicatorBitmap != null) {
            canvas.drawBitmap(indicatorBitmap, mid - 14 * scale, top - 18 * scale, indicatorPaint);
        }
    }

    @Override
    protected void loadPages() {
        List<PagerItem> items = new ArrayList<>();
        PagerItem item = new FragmentLiveHome();
        // The home page takes index 0, and channels follow from 1.
        item.setPagerTag(new PagerTag("推荐", 0));
        items.add(item);

        List<LiveChannel> channels = LiveChannelManager.getInstance().loadSavedList();
        if (channels != null) {

            // index always equals i + 1, so channel n gets index n, and each tag also carries the
            // channel id as a string. With no saved list, only the home page is shown.
            int index = 0;
            for (int i = 0; i < channels.size(); i++) {
                index++;
                PagerItem channel = new FragmentLivePager();
                channel.setPagerTag(new PagerTag(channels.get(i).getName(), index, String.valueOf(channels.get(i).getId())));
                items.add(channel);
            }
        }
        setFragments(items);
        // Created after the pages are set; onScrollerDraw skips drawing while this is still null.
        indicatorHelper = new TitleIndicatorHelper();
    }

    @Override
    public int getLayoutId() {
        return com.dandanaixc.androie.R.layout.fragment_live_host;
    }

    @Override
    public void onScrollerDraw(PagerTitleScroller scroller, Canvas canvas, int checkedPosition, float currentPosition, int offset) {
        if (indicatorHelper != null) {
            // The callback is set again on every draw before delegating, so the helper can reach
            // drawIndicator.
            indicatorHelper.setCallback(this);
            indicatorHelper.drawIndicator(scroller, canvas, checkedPosition, currentPosition);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Until this runs, drawIndicator has no bitmap and draws nothing.
        indicatorBitmap = BitmapUtils.fromDrawable(com.dandanaixc.androie.R.drawable.xml_index_tab_indicator);
        view.setPadding(0, StatusBarUtils.getStatusBarHeight(AppContext.getContext()),
                0, TabFactory.getActivityTabHeight(getActivity()));
    }
}
