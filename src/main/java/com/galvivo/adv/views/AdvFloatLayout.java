/*
 * Container for floating ads. It asks the FloatLayoutPresenter to load groups. For each group
 * delivered to setData, it adds a new AdvFloatView child that shares this layout's attribute
 * helper and receives that single group. Its own bindAd does nothing, so the ads are shown only by
 * the children.
 */
package com.galvivo.adv.views;

import android.content.Context;
import android.util.AttributeSet;

import com.galvivo.adv.R;
import com.galvivo.adv.model.AdvItemModel;

import java.util.ArrayList;
import java.util.List;

import admodel.AdGroup;
import adpresenter.AdPresenter;
import adpresenter.FloatLayoutPresenter;

public class AdvFloatLayout extends AbsAdvBaseView{
    public AdvFloatLayout(Context context) {
        super(context);
    }

    public AdvFloatLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdvFloatLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void bindAd(int position, AdvItemModel advItemModel) {

    }

    @Override
    protected void setupViews() {
        presenter.loadAds();
    }

    @Override
    public int getLayoutId() {
        return R.layout.adv_float_layout;
    }

    @Override
    protected AdPresenter getPresenter() {
        return new FloatLayoutPresenter();
    }

    @Override
    public void setData(List<AdGroup> datas) {
        if(datas.isEmpty()) return;

        for(int i=0;i<datas.size();i++){
            AdvFloatView itemView = new AdvFloatView(getContext());

            // The child is added before loadAds so that it already has a parent when its delayed
            // positioning reads the parent's measured size.
            this.addView(itemView);
            // The child is built in code without XML attributes, so it takes this layout's helper;
            // getAdvPosition on the child then returns this layout's position.
            itemView.attrsHelper = this.attrsHelper;

            // The delivered AdGroup object itself is retagged with the float config key.
            datas.get(i).setConfigKey("config.ad.float.v2");
            // Each child gets a one-element list, so its presenter sees only its own group.
            List<AdGroup> list = new ArrayList<>();
            list.add(datas.get(i));

            itemView.loadAds(list);
        }
    }

    @Override
    public void setVisible(boolean visible) {
        this.setVisibility(visible ? VISIBLE : GONE);
    }
}
