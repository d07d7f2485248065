/*
 * A carousel slide card: it shows a rounded cover, a title and a description from a
 * ConfigIndexCarousel.ListBean, and tapping the cover opens the bean's link. bindData stores the
 * bean as the cover's tag, and onClick reads it back from the tapped view rather than from a
 * field. The aspect ratio and corner radius default to 0.6 and 8 and can be set through the
 * three-argument constructor.
 */
package com.galvivo.card;

import com.dandanaixc.androie.R;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItem;
import com.galvivo.request.net.data.ConfigIndexCarousel;
import com.galvivo.views.widgets.RectRelativeLayout;

import app.display.DensityUtils;

import app.helper.AppContext;
import app.helper.ImageLoader;
import app.helper.LinkOpener;

public class FeedCarouseImageCardImpl extends AbsCardItemView implements View.OnClickListener {

    private FeedCarouselCardHolder holder;
    protected int position = -1;

    private float ratio = 0.6F;

    private int cornerRadius = 8;

    public FeedCarouseImageCardImpl(Context context) {
        super(context);
    }

    public FeedCarouseImageCardImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FeedCarouseImageCardImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.carouse_image_view_impl;
    }

    @Override
    protected void initView(View view) {
        holder = new FeedCarouselCardHolder(view);
        holder.coverView.setOnClickListener(this);
        // The fixed 0.6F is used here; a custom ratio is applied later by the three-argument
        // constructor.
        holder.ratioLayout.setRate(0.6F);

    }

    @Override
    public void bindData(CardItem item) {
        // A null item or null data returns early, leaving the previous content on screen.
        if (item == null || item.getData() == null) {
            return;
        }
        ConfigIndexCarousel.ListBean feed = item.getData();
        if (feed == null) {
            return;
        }
        // The radius is cornerRadius times dpUnit, e.g. 8 * dpUnit. The same value rounds both the
        // image and the placeholder drawable.
        int radius = cornerRadius * dpUnit;
        ImageLoader.loadRoundedWithDrawable(holder.coverView, feed.getCover(),  radius,createRoundDrawable(radius) );
        // onClick depends on this tag, because it keeps no reference to the bound bean.
        holder.coverView.setTag(feed);
        holder.titleView.setText(feed.getTitle());
        holder.desView.setText(feed.getDes());
    }

    @Override
    public void onClick(View v) {
        Object object = v.getTag();

        // Tags that are not a bean, and empty links, are ignored.
        if (object instanceof ConfigIndexCarousel.ListBean) {
            String link = ((ConfigIndexCarousel.ListBean) object).getLink();
            if (TextUtils.isEmpty(link)) return;
            LinkOpener.routeUri(getContext(), link);
        }
    }

    /**
     * The fields are assigned after super(context), then the ratio is pushed onto the layout,
     * overriding the 0.6 set in initView; cornerRadius is read on each bind.
     */
    public FeedCarouseImageCardImpl(Context context, float ratio, int cornerRadius) {
        super(context);
        this.ratio = ratio;
        this.cornerRadius = cornerRadius;
        holder.ratioLayout.setRate(ratio);
    }

    static class FeedCarouselCardHolder {
        ImageView coverView;
        TextView titleView;
        TextView desView;
        RectRelativeLayout ratioLayout;

        FeedCarouselCardHolder(View root) {
            coverView = root.findViewById(R.id.iv_thumb);
            ratioLayout = root.findViewById(R.id.rect_layout);
            titleView = root.findViewById(R.id.tv_movie_name);
            desView = root.findViewById(R.id.tv_movie_des);
        }

    }

    /**
     * Builds the placeholder as a rounded rect in the carousel placeholder color, with the radius
     * given four times.
     */
    private Drawable createRoundDrawable(int radius) {
        return DensityUtils.createRoundRect(
                AppContext.getColor(R.color.carousel_placeholder),
                0,
                0,
                new float[]{radius, radius, radius, radius}
        );
    }

}
