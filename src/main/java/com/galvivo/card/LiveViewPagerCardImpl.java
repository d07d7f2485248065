/*
 * Shows an auto-playing banner carousel with its page indicator turned off, fed from the shared
 * BannerData instance. initView wires the carousel and then calls onRefresh, which needs the
 * holder built there. Each later onRefresh reads the current banner list again and replaces the
 * carousel's data.
 */
package com.galvivo.card;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.dandanaixc.androie.R;
import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItem;
import com.galvivo.adapter.core.CardViewHolder;
import com.galvivo.request.net.data.BannerData;
import com.galvivo.views.carousel.InfiniteCarouseView;
import com.galvivo.views.carousel.CarouselAdapter;

import java.util.ArrayList;

import image.ImagePreloader;

import app.helper.OnRefreshListener;

public class LiveViewPagerCardImpl extends AbsCardItemView implements OnRefreshListener{

    private CarouselHolder holder;
    private BannerData bannerData;

    public LiveViewPagerCardImpl(Context context) {
        super(context);
    }

    public LiveViewPagerCardImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LiveViewPagerCardImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.feed_view_pager_card_impl;
    }

    @Override
    protected void initView(View view) {
        holder = new CarouselHolder(view);
        holder.carouselView.setIndicatorEnabled(false);
        holder.carouselView.setAutoPlay(true);
        // Every page, whatever its item, is rendered by a LiveCarouseImageCardImpl.
        holder.carouselView.setCarouseAdapter(new CarouselAdapter() {
            @Override
            protected com.galvivo.adapter.core.CardItemView createItemView(com.galvivo.adapter.core.CardItemData cardItem) {
                return new LiveCarouseImageCardImpl(LiveViewPagerCardImpl.this.getContext());
            }
        });
        onRefresh();
    }

    @Override
    public void onRefresh() {
        bannerData = BannerData.getInstance();
        // A null instance, a null list or an empty list all hide the whole card with GONE rather
        // than showing an empty carousel.
        if(bannerData != null && bannerData.getBannerList() != null && !bannerData.getBannerList().isEmpty()) {
            ArrayList<Object> slideItems = new ArrayList<>();
            for(int i = 0; i < bannerData.getBannerList().size(); i ++) {
                slideItems.add(bannerData.getBannerList().get(i));
                // Image loading for each banner starts while the list is built, before the
                // carousel receives it.
                ImagePreloader.getInstance().preload(getContext(), bannerData.getBannerList().get(i).getImageUrl());
            }
            // 10000: carousel interval
            holder.carouselView.setDataList(slideItems, 10000);
            // Setting VISIBLE here undoes a GONE left by an earlier refresh that found no banners.
            setVisibility(View.VISIBLE);
        } else {
            setVisibility(View.GONE);
        }
    }

    @Override
    public void bindData(CardItem cardItem) {

    }


    /**
     * Holds the carousel found in feed_view_pager_card_impl by its id.
     */
    static class CarouselHolder {

        InfiniteCarouseView carouselView;

        CarouselHolder(View itemView) {
            carouselView = itemView.findViewById(R.id.carouse_view);
        }
    }
}
