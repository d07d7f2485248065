/*
 * Shows a group card for a downloaded drama, with its name, cached-episode count and cover, and
 * opens that drama's download list when tapped. bindData stores the CardItem, its extra as a
 * DramaBean and its data as a DownloadEntity, then fills the views. onClick needs both itemData
 * and drama set by bindData, so it ignores taps on an unbound card.
 */
package com.galvivo.card;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.arialyy.aria.core.download.DownloadEntity;
import com.dandanaixc.androie.R;
import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItem;
import com.galvivo.module.download.aria.ActivityDownloadAria;
import com.galvivo.request.net.data.DramaBean;
import com.galvivo.request.net.data.DramaVideosBean;
import com.galvivo.views.MovieImageView;

import app.helper.ImageLoader;
import app.helper.ScreenLayout;

public class DownloadMovieGroupCardImpl extends AbsCardItemView implements View.OnClickListener {

    private DramaBean drama;
    private MovieGroupCardHolder holder;
    private CardItem itemData;
    private DownloadEntity downloadEntity;

    public DownloadMovieGroupCardImpl(Context context) {
        super(context);
    }

    public DownloadMovieGroupCardImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DownloadMovieGroupCardImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.card_download_movie_group_item;
    }

    @Override
    protected void initView(View view) {
        holder = new MovieGroupCardHolder(view);
        // Only the card root gets a click listener at init time.
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (null == itemData) return;
        if (null == drama) return;
        ActivityDownloadAria.ActivityDownloadAriaLauncher.start(v.getContext(), drama);
    }

    @Override
    public void bindData(CardItem item) {
        this.itemData = item;
        this.drama = (DramaBean) item.extra;
        this.downloadEntity = (DownloadEntity) item.data;
        // The views are reset first, so a reused card never keeps the previous drama's text or
        // cover when one of the early returns below is taken.
        holder.nameView.setText("");
        holder.infoView.setText("");
        holder.thumbView.setImageResource(R.drawable.icon_default3);
        if (null == drama) return;
        if (null == drama.getVideos() || drama.getVideos().isEmpty()) {
            return;
        }

        // Only the first video of the drama is checked.
        DramaVideosBean video = drama.getVideos().get(0);

        // A null first video or a cate type 2 of 1 shows just the name. Otherwise the count text
        // comes from item.count, e.g. 3 gives "已缓存3集".
        if (video == null || drama.getCateType2() == 1) {
            holder.nameView.setText(drama.getName());
        } else {
            // On a wide layout, tapping the name also opens the group through the outer onClick;
            // this listener is only added in this branch.
            if (ScreenLayout.getInstance().isWideLayoutEnabled())
                holder.nameView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        holder.nameView.setText(drama.getName());
                        DownloadMovieGroupCardImpl.this.onClick(v);
                    }
                });
            holder.nameView.setText(String.format("%s", drama.getName()));
            holder.infoView.setText(String.format("已缓存%s集", item.count));
        }
        // The rounded cover loads over the default placeholder, which was already set above when
        // no cover exists.
        if (drama.getCoverImage() != null) {
            ImageLoader.loadRoundedWithRes(holder.thumbView,
                    drama.getCoverImage().getThumbnailPath(),
                    (int) getResources().getDimension(R.dimen.movie_image_radius),
                    R.drawable.icon_default3);
        }

    }

    /**
     * Caches the card's thumbnail, name and info views.
     */
    static class MovieGroupCardHolder {
        View root;
        MovieImageView thumbView;
        TextView nameView;
        TextView infoView;

        MovieGroupCardHolder(View root) {
            this.root = root;
            thumbView = root.findViewById(R.id.iv_thumb);
            nameView = root.findViewById(R.id.tv_name);
            infoView = root.findViewById(R.id.tv_info);
        }
    }
}
