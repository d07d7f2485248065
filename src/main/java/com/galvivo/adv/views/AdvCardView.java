/*
 * Card-slot ad that shows either its own carousel or a third-party ad. setupViews turns on
 * autoplay, turns off touch scrolling and asks the CardPresenter to load ads. When groups arrive,
 * setData takes the presenter's current AdGroup and uses the first item's adSource to pick a path.
 * It either hands this view to ThirdAdvAdapter or fills the carousel with every item. onMeasure
 * sizes own ads from the group's height-to-width ratio.
 */
package com.galvivo.adv.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.galvivo.adapter.core.CardItemData;
import com.galvivo.adapter.core.CardItemView;
import com.galvivo.adv.R;
import com.galvivo.adv.ThirdAdvAdapter;
import com.galvivo.adv.model.AdvItemModel;
import com.galvivo.adv.views.cards.AdvItemViewImpl;
import com.galvivo.views.carousel.CarouselAdapter;
import com.galvivo.views.carousel.InfiniteCarouseView;

import java.util.ArrayList;
import java.util.List;

import admodel.AdGroup;
import adpresenter.AdPresenter;
import adpresenter.CardPresenter;
import utils.CollectionUtils;

public class AdvCardView extends AbsAdvBaseView {

    private CardViewHolder holder;

    public AdvCardView(Context context) {
        super(context);
    }

    public AdvCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdvCardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Only the style flag is applied: adStyle 1 switches the carousel to card style, and any other
     * value switches it off.
     */
    @Override
    public void bindAd(int position, AdvItemModel advItemModel) {
        this.holder.carousel.setCardStyle(advItemModel.getAdStyle() == 1);
    }

    @Override
    protected void setupViews() {
        this.holder = new CardViewHolder(this);
        this.holder.carousel.setAutoPlay(true);
        this.holder.carousel.setTouchScrollable(false);

        // holder must exist before loadAds, since setData writes to holder.carousel when the
        // presenter answers.
        this.presenter.loadAds();
    }

    @Override
    public int getLayoutId() {
        return R.layout.adv_card_view;
    }

    @Override
    protected AdPresenter getPresenter() {
        return new CardPresenter();
    }

    @Override
    public void setData(List<AdGroup> datas) {
        // The passed list is only checked for emptiness; what is shown comes from
        // presenter.getAdGroup().
        if (datas.isEmpty()) return;
        AdGroup adGroup = presenter.getAdGroup();
        if (adGroup == null || CollectionUtils.isEmpty(adGroup.getItems())) return;

        List<AdvItemModel> rawList = adGroup.getItems();
        AdvItemModel item0 = rawList.get(0);
        // The first item decides for the whole group. A source above zero removes the carousel and
        // passes only that item to the third-party adapter, which then fills this view.
        if (item0.getAdSource() > 0) {
            this.removeAllViews();
            //第三方广告接入
            ThirdAdvAdapter.Companion.getInstance().loadAd(item0, this);
        } else {
            holder.carousel.setCarouseAdapter(new CarouselAdapter() {
                @Override
                protected CardItemView createItemView(CardItemData itemData) {
                    return new AdvItemViewImpl(AdvCardView.this.getContext());
                }

                @Override
                protected void onItemClick(int index, Object item) {
                    // The base handler is called with a null view, so a proxy listener here
                    // receives null as its View argument.
                    AdvCardView.super.onClick(null);
                    presenter.onAdClicked((AdvItemModel) item);
                }
            });

            // Items are copied into a List<Object> because that is the type setDataList takes.
            List<Object> displayData = new ArrayList<>();
            for (int i = 0; i < adGroup.getItems().size(); i++) {
                displayData.add(adGroup.getItems().get(i));
            }
            holder.carousel.setDataList(displayData, -1);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        AdGroup adGroup = presenter.getAdGroup();
        // Applies only to own ads (first item source 0) whose group reports a positive width and
        // height; otherwise the parent's spec is used unchanged.
        if (adGroup!=null && !CollectionUtils.isEmpty(adGroup.getItems())
                && adGroup.getItems().get(0).getAdSource() == 0
                && adGroup.getHeight() > 0
                && adGroup.getWidth() > 0) {
            // Example: a 750x300 group measured at a width of 1080 px gives a ratio of 0.4 and an
            // exact height of 432 px; the width spec is kept.
            float ratio = (float) adGroup.getHeight() / adGroup.getWidth();
            heightMeasureSpec = View.MeasureSpec.makeMeasureSpec((int) (View.MeasureSpec.getSize(widthMeasureSpec) * ratio), View.MeasureSpec.EXACTLY);
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void setVisible(boolean visible) {
        this.setVisibility(visible ? VISIBLE : GONE);
    }

    static class CardViewHolder {

        InfiniteCarouseView carousel;

        CardViewHolder(View view) {
            carousel = view.findViewById(R.id.adv_content);
        }
    }
}
