/*
 * Image-only ad used as a play tip. The PlayTipPresenter's groups reach setData, which keeps the
 * first one. setVisible stores whether showing is allowed, and setViewVisible then applies the
 * visibility and binds a random item's picture on each show. A picture click goes to the proxy
 * listener, and then to the tracker and presenter once an ad has been bound.
 */
package com.galvivo.adv.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.galvivo.adv.R;
import com.galvivo.adv.model.AdvItemModel;

import java.util.List;
import java.util.Random;

import q3.AdTracker;
import app.helper.ImageLoader;
import admodel.AdGroup;
import adpresenter.AdPresenter;
import adpresenter.PlayTipPresenter;

public class AdvPlayTipView extends AbsAdvBaseView {

    private PlayTipViewHolder holder;
    private AdvItemModel currentAd;
    private boolean visible;
    private AdGroup adData;
    public AdvPlayTipView(Context context) {
        super(context);
    }

    public AdvPlayTipView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdvPlayTipView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void bindAd(int position, AdvItemModel advItemModel) {
        this.currentAd = advItemModel;
        ImageLoader.load(holder.adImage, advItemModel.getAdPic());
    }

    @Override
    protected void setupViews() {
        this.holder = new PlayTipViewHolder(this);
        this.holder.adImage.setOnClickListener(this);
        presenter.loadAds();
    }

    @Override
    public int getLayoutId() {
        return R.layout.adv_play_tip_view;
    }

    @Override
    protected AdPresenter getPresenter() {
        return new PlayTipPresenter();
    }

    @Override
    public void setData(List<AdGroup> datas) {
        // Only the first delivered group is kept.
        if(datas.isEmpty()) return;
        this.adData = datas.get(0);
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.adv_content){
            //上报广告点击
            super.onClick(v);
            // The proxy listener is told even before any ad is bound, while tracking and the
            // presenter need currentAd.
            if(this.currentAd==null) return;

            AdTracker.getInstance().reportClick(this.currentAd);
            presenter.onAdClicked(this.currentAd);

        }
    }

    public void setViewVisible(boolean visible) {
        // There is no check against the current visibility, so every show call made while allowed
        // binds a new random item.
        if (!this.visible) {
            return;
        }
        this.setVisibility(visible ? VISIBLE : GONE);
        // Example: with four items, adPos is drawn from 0 to 3, and that item's picture replaces
        // the current one.
        if (visible && this.adData != null) {
            Random random = new Random();
            int adPos = random.nextInt(this.adData.getItems().size());
            this.currentAd = this.adData.getItems().get(adPos);
            bindAd(adPos, this.currentAd);
        }
    }

    @Override
    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    static class PlayTipViewHolder {
        ImageView adImage;
        PlayTipViewHolder(View view) {
            adImage = view.findViewById(R.id.adv_content);
        }
    }
}
