/*
 * Renders one movie search result: a rounded poster, an info line, the title, a row of actor tags
 * and a brief, with the search keyword highlighted in the title and in each actor tag. A tap on
 * the poster or on the card posts an ActionEvent of type 3 carrying the bound DramaBean, and a
 * long press opens DramaActionHelper for it. bindData stores the movie before building actor tags,
 * because createActorTag reads its keyword.
 */
package com.galvivo.card;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dandanaixc.androie.R;
import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItem;
import com.galvivo.request.net.data.DramaBean;
import com.galvivo.request.utils.EpisodeUtils;
import com.galvivo.views.DramaActionHelper;
import com.galvivo.views.MovieImageView;

import events.ActionEvent;

import org.greenrobot.eventbus.EventBus;

import app.helper.DramaHelper;
import app.helper.ImageLoader;
import app.helper.LayoutResolver;

public class SearchMovieCardImpl
        extends AbsCardItemView
        implements View.OnClickListener, View.OnLongClickListener {

    private MovieViewHolder viewHolder;
    /**
     * Stays -1 until the first bind that has data.
     */
    protected int movieId = -1;
    protected DramaBean movie;

    public SearchMovieCardImpl(Context context) {
        super(context);
    }

    public SearchMovieCardImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchMovieCardImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return LayoutResolver.resolveLayout(R.layout.search_movie_card_impl);
    }

    @Override
    protected void initView(View itemView) {
        viewHolder = new MovieViewHolder(itemView);
        viewHolder.poster.setOnClickListener(this);
        setOnClickListener(this);
        setOnLongClickListener(this);
    }

    @Override
    public void bindData(CardItem cardItem) {
        // A null payload returns early, keeping whatever the card last showed.
        if (cardItem.data == null)
            return;
        movie = (DramaBean) cardItem.data;
        if (movie.getCoverImage() != null) {
            ImageLoader.loadWithRadius(viewHolder.poster,
                    movie.getCoverImage().getThumbnailPath(),
                    (int) getResources().getDimension(R.dimen.movie_image_radius),
                    2131231044);
        }
        movieId = movie.getId();
        viewHolder.infoView.setText(EpisodeUtils.buildInfo(movie));
        viewHolder.titleView.setText(movie.getName());

        // Cleared so that rebinding a recycled card does not pile up tags.
        viewHolder.actorsLayout.removeAllViews();

        String actors = movie.getActor();
        if (!TextUtils.isEmpty(actors)) {
            // Split on bare commas, so "A, B" yields "A" and " B" with its space kept. An empty
            // field gets a single placeholder tag reading "unknown".
            String[] arrActors = actors.split(",");
            for (int i = 0; i < arrActors.length; i++) {
                // Only the first tag is flagged, which drops its left margin.
                viewHolder.actorsLayout.addView(createActorTag(arrActors[i], i == 0));
            }
        } else {
            viewHolder.actorsLayout.addView(createActorTag("未知", true));
        }

        viewHolder.briefView.setText(DramaHelper.formatBrief(movie.getBrief()));
        viewHolder.poster.bindDramaCompact(movie, true);
        EpisodeUtils.highlight(viewHolder.titleView, movie.getKeyword());
    }

    @Override
    public void onClick(View v) {
        ActionEvent e = new ActionEvent(3);
        e.data = movie;
        EventBus.getDefault().post(e);
    }

    @Override
    public boolean onLongClick(View v) {
        DramaActionHelper.show(v.getContext(), movie);
        // Returning true consumes the long press, so no click follows it.
        return true;
    }

    static class MovieViewHolder {
        MovieImageView poster;
        TextView titleView;
        TextView infoView, briefView;
        LinearLayout actorsLayout;

        MovieViewHolder(View itemView) {
            poster = itemView.findViewById(R.id.iv_thumb);
            titleView = itemView.findViewById(R.id.tv_name);
            infoView = itemView.findViewById(R.id.tv_info);
            actorsLayout = itemView.findViewById(R.id.ll_actors);
            briefView = itemView.findViewById(R.id.tv_brief);
        }
    }


    /**
     * Sizes scale by the inherited density factor. At density 3 the margins are 9 px, the padding
     * is 21 by 9 px and the text is 42 px. The text size is set in raw pixels, so it ignores the
     * user's font scale.
     */
    private TextView createActorTag(String name, boolean first) {
        TextView tv = new TextView(getContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (!first)
            params.leftMargin = 3 * density;
        params.rightMargin = 3 * density;
        tv.setLayoutParams(params);
        tv.setBackgroundResource(R.drawable.xml_373a48_round_rect_bg);
        tv.setText(name);
        EpisodeUtils.highlight(tv, movie.getKeyword());
        tv.setPadding(7 * density, 3 * density, 7 * density, 3 * density);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, 14.0f * density);
        return tv;
    }
}
