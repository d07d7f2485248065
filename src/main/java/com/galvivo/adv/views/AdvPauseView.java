/*
 * Pause-screen ad that shows either a picture with a close button or a third-party view in a
 * container. The PauseViewPresenter delivers groups to setData, which keeps the first one.
 * setVisible only records whether showing is allowed. setViewVisible then shows or hides the view
 * and, on each show, binds a random item of the kept group. For third-party items, an attached ad
 * view is reused for a limited number of binds before a new one is requested.
 */
package com.galvivo.adv.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.galvivo.adv.R;
import com.galvivo.adv.ThirdAdvAdapter;
import com.galvivo.adv.model.AdvItemModel;

import java.util.List;
import java.util.Random;

import q3.AdTracker;
import app.helper.ImageLoader;
import admodel.AdGroup;
import adpresenter.AdPresenter;
import adpresenter.PauseViewPresenter;
import c7.AppLog;

public class AdvPauseView extends AbsAdvBaseView {

    private PauseViewHolder holder;
    private AdvItemModel currentAd;
    private boolean visible;
    private View adView;

    private AdGroup adData;
    /**
     * retryCount is how many more binds may reuse the current third-party view; it restarts at
     * maxRetryCount whenever a new view is added.
     */
    private final int maxRetryCount = 2;
    private int retryCount = maxRetryCount;
    public AdvPauseView(Context context) {
        super(context);
    }

    public AdvPauseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdvPauseView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private void inflateThirdPartyAd(AdvItemModel item){
        holder.adImage.setVisibility(GONE);
        holder.closeButton.setVisibility(GONE);
        holder.container.setVisibility(VISIBLE);
        AppLog.e("AdvPlayView", "inflateAdmobAds");
        //keep the attached ad view for up to maxRetryCount binds before requesting a new one
        if(adView!=null && retryCount>0 && adView.getParent() != null){
            // Example with maxRetryCount 2: a new view is added (count 2), the next two binds
            // reuse it (2 to 1, then 1 to 0), and the third bind requests a new one. A view
            // without a parent is never reused.
            retryCount--;
            return;
        }

        adView = ThirdAdvAdapter.Companion.getInstance().getPauseAdView(item, this);
        if(adView!=null) {
            holder.container.removeAllViews();
            holder.container.addView(adView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            retryCount = maxRetryCount;
        }else{
            // With no view returned, adView is null and the count is 0, so the next bind requests
            // again; the container keeps whatever it held.
            retryCount = 0;
        }
    }

    @Override
    public void bindAd(int position, AdvItemModel advItemModel) {
        this.currentAd = advItemModel;
        // A source above zero takes the third-party path; otherwise the picture and close button
        // are shown and the container is hidden.
        if (advItemModel.getAdSource() > 0) {
            inflateThirdPartyAd(advItemModel);
        } else {
            holder.adImage.setVisibility(VISIBLE);
            holder.closeButton.setVisibility(VISIBLE);
            holder.container.setVisibility(GONE);
            ImageLoader.load(holder.adImage, advItemModel.getAdPic());
        }
    }

    @Override
    protected void setupViews() {
        this.holder = new PauseViewHolder(this);
        this.holder.adImage.setOnClickListener(this);
        this.holder.closeButton.setOnClickListener(this);

        presenter.loadAds();
    }

    @Override
    public int getLayoutId() {
        return R.layout.adv_pause_view;
    }

    @Override
    protected AdPresenter getPresenter() {
        return new PauseViewPresenter();
    }

    @Override
    public void setData(List<AdGroup> datas) {
        // Only the first delivered group is kept.
        if (datas.isEmpty()) return;
        this.adData = datas.get(0);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.adv_content) {
            //上报广告点击
            super.onClick(v);
            AdTracker.getInstance().reportClick(this.currentAd);
            presenter.onAdClicked(this.currentAd);

        }

        // Closing goes through setViewVisible, so it is also ignored while setVisible(false) is in
        // effect.
        if (v.getId() == R.id.adv_close) {
            this.setViewVisible(false);
        }
    }

    public void setViewVisible(boolean visible) {
        // Does nothing until setVisible(true) allows it, and nothing when the view is already in
        // the requested state, so repeated show calls do not pick a new ad.
        if (!this.visible || this.getVisibility() == (visible ? VISIBLE : GONE)) return;
        this.setVisibility(visible ? VISIBLE : GONE);
        if (visible && this.adData != null) {
            // Each change from hidden to shown binds a new random item; with three items, adPos is
            // 0, 1 or 2 with equal chance.
            Random random = new Random();
            int adPos = random.nextInt(this.adData.getItems().size());
            this.currentAd = this.adData.getItems().get(adPos);
            bindAd(adPos, this.currentAd);
        }
    }

    /**
     * Only stores the permission flag that setViewVisible checks; unlike AdvCardView and
     * AdvFloatView, it does not change the visibility.
     */
    @Override
    public void setVisible(boolean visible) {
        this.visible = visible;
    }


    static class PauseViewHolder {
        ImageView adImage;
        ImageView closeButton;
        FrameLayout container;
        PauseViewHolder(View view) {
            adImage = view.findViewById(R.id.adv_content);
            closeButton = view.findViewById(R.id.adv_close);
            container = view.findViewById(R.id.adv_container);
        }
    }
}
