/*
 * Single floating ad placed inside its parent at a percentage position. AdvFloatLayout gives it
 * one AdGroup through loadAds. loadAds stores the group in the FloatViewPresenter and, 100 ms
 * later, sets the close button and moves the view to the group's X and Y percentages of the
 * parent's free space. bindAd shows either a third-party view in the container or the item's
 * picture. onMeasure fixes the size to the group's width and height times density, narrowing the
 * width to fit the parent. Picture clicks are reported and passed to the presenter, and the close
 * button hides the view.
 */
package com.galvivo.adv.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.galvivo.adv.R;
import com.galvivo.adv.ThirdAdvAdapter;
import com.galvivo.adv.model.AdvItemModel;

import java.util.List;

import q3.AdTracker;
import app.helper.ImageLoader;
import admodel.AdGroup;
import adpresenter.AdPresenter;
import adpresenter.FloatViewPresenter;

public class AdvFloatView extends AbsAdvBaseView {

    private FloatViewHolder views;
    private AdvItemModel currentAd;

    /**
     * Clamps the percentage to 0..1 and applies it to the parent's width minus this view's width.
     * Example: parent 1080 px, view 200 px, positionX 50 gives 880 * 0.5 = 440. Both views must be
     * measured and the parent must be a View.
     */
    private int getActualX(){
        float x = this.presenter.getAdGroup().getPositionX() / 100f;
        if(x<0) x = 0;
        if(x>1) x = 1;
        return (int)((((View)getParent()).getMeasuredWidth()-getMeasuredWidth()) * x);
    }

    /**
     * Same rule vertically: parent 1920 px, view 300 px, positionY 120 is clamped to 1 and gives
     * 1620.
     */
    private int getActualY(){
        float y = this.presenter.getAdGroup().getPositionY() / 100f;
        if(y<0) y = 0;
        if(y>1) y = 1;
        return (int)((((View)getParent()).getMeasuredHeight() - getMeasuredHeight()) * y);
    }

    public AdvFloatView(Context context) {
        super(context);
    }

    public AdvFloatView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdvFloatView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setData(List<AdGroup> datas) {

    }

    @Override
    public void bindAd(int position, AdvItemModel advItemModel) {
        this.currentAd = advItemModel;
        // Third-party branch. The picture and close button are removed from the hierarchy rather
        // than hidden, just as the own-ad branch removes the container. A view removed by an
        // earlier bind stays out of this instance.
        if(advItemModel.getAdSource()>0){
            this.removeView(views.closeButton);
            this.removeView(views.adImage);

            // A third-party view is requested only while the container is empty. If the container
            // already has a child, or the adapter returns null, the whole view is hidden instead.
            views.container.setVisibility(VISIBLE);
            //设置容器View
            if(views.container.getChildCount()==0){
                View adView = ThirdAdvAdapter.Companion.getInstance().getFloatAdView(advItemModel, this);
                if(adView!=null){
                    views.container.setVisibility(VISIBLE);
                    views.container.removeAllViews();
                    FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    views.container.addView(adView, lp);
                }else setVisible(false);
            }else setVisible(false);
        }else {
            this.removeView(views.container);
            this.views.adImage.setVisibility(VISIBLE);
            ImageLoader.load(views.adImage, advItemModel.getAdPic());
        }
    }

    @Override
    protected void setupViews() {
        this.views = new FloatViewHolder(this);
        // Picture and close button share the onClick handler, which tells them apart by id.
        views.adImage.setOnClickListener(this);
        views.closeButton.setOnClickListener(this);
    }

    public void loadAds(List<AdGroup> datas){
        this.presenter.setAdGroups(datas);
        // getActualX and getActualY read measured sizes, which are zero before the first layout
        // pass. The check on views covers a run before setupViews has built the holder.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if(presenter.getAdGroup()==null ||views==null) return;
                views.closeButton.setVisibility(presenter.getAdGroup().isShowClose() ? VISIBLE : GONE);
                setX(getActualX());
                setY(getActualY());
            }
        }, 100);//打开100ms后调整位置
    }

    @Override
    public int getLayoutId() {
        return R.layout.adv_float_view;
    }

    @Override
    protected AdPresenter getPresenter() {
        return new FloatViewPresenter();
    }

    @Override
    public void onClick(View v) {
        // adv_content is the picture's id, so only own-ad clicks reach here. The proxy listener
        // runs first, then the presenter, then the tracker.
        if(v.getId() == R.id.adv_content){
            //上报广告点击
            super.onClick(v);
            presenter.onAdClicked(this.currentAd);
            AdTracker.getInstance().reportClick(this.currentAd);
        }
        // Closing sets the view to GONE through setVisible.
        if(v.getId() == R.id.adv_close) this.setVisible(false);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        AdGroup adData = this.presenter.getAdGroup();
        // With a positive group size, the parent's spec is ignored and both sides become exact. If
        // the width times density exceeds the parent's measured width, the group's stored width is
        // rewritten to fit; the height is left as it is.
        if(adData!=null&&adData.getHeight()>0 && adData.getWidth()>0){
            //如果父布局宽度超出了第三方的广告宽度提示 算出相对当前屏幕宽度合适的宽度
            if(((View)getParent()).getMeasuredWidth()>0&&adData.getWidth() * density > ((View)getParent()).getMeasuredWidth()){
                adData.setWidth(((View)getParent()).getMeasuredWidth() / density);
            }
            // Example: width 400, height 100, density 3, parent 1080 px. 1200 exceeds 1080, so the
            // width becomes 360, giving 1080 x 300 px.
            int height = View.MeasureSpec.makeMeasureSpec(adData.getHeight() * density, View.MeasureSpec.EXACTLY);
            int width = View.MeasureSpec.makeMeasureSpec(adData.getWidth()* density, View.MeasureSpec.EXACTLY);
            super.onMeasure(width, height);
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void setVisible(boolean visible) {
        this.setVisibility(visible ? VISIBLE: GONE);
    }

    static class FloatViewHolder {
        ImageView adImage;
        ImageView closeButton;
        FrameLayout container;
        FloatViewHolder(View view) {
            adImage = view.findViewById(R.id.adv_content);
            closeButton = view.findViewById(R.id.adv_close);
            container = view.findViewById(R.id.adv_container);
        }
    }
}
