/*
 * Shows the details of one DramaBean: name, director, actors, star rating, summary info, an HTML
 * intro and the cover thumbnail. Clicks on the close button and on the cover are turned into
 * EventBus events. Whatever hosts the card therefore reacts through subscribers rather than
 * through direct calls.
 */
package com.galvivo.card;

import com.dandanaixc.androie.R;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItem;
import com.galvivo.request.net.data.DramaBean;
import com.galvivo.request.utils.EpisodeUtils;
import com.galvivo.views.widgets.RatingBar;

import events.UserPageEvent;
import events.CloseEvent;

import org.greenrobot.eventbus.EventBus;

import app.helper.ImageLoader;

public class MovieDetailCardImpl extends AbsCardItemView implements View.OnClickListener{

    private DetailViewHolder views;
    private DramaBean movie;

    public MovieDetailCardImpl(Context context) {
        super(context);
    }

    public MovieDetailCardImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MovieDetailCardImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.movie_detail_card_impl;
    }

    @Override
    protected void initView(View view) {
        views = new DetailViewHolder(view);
        // The card root, the cover and the close button all go to onClick, which acts only on the
        // iv_close and iv_cover ids.
        this.setOnClickListener(this);
        views.coverImage.setOnClickListener(this);
        views.closeButton.setOnClickListener(this);
    }

    @Override
    public void bindData(CardItem cardItem) {
        // cardItem.data must be a DramaBean or the cast throws, and the holder from initView must
        // already exist.
        movie = (DramaBean) cardItem.data;
        views.actorText.setText(movie.getActor());
        views.directorText.setText(movie.getDirector());
        // The star value is turned into both the bar and its text by EpisodeUtils.
        EpisodeUtils.bindRating(views.ratingBar,views.ratingText,movie.getStars());
        views.infoText.setText(EpisodeUtils.getDetailInfo(movie));
        // The intro is parsed as HTML so its markup shows as styled text instead of raw tags.
        views.detailText.setText(Html.fromHtml(movie.getIntro()));
        views.movieName.setText(movie.getName());
        // The placeholder drawable is passed to ImageLoader along with the thumbnail path.
        ImageLoader.load(views.coverImage,movie.getCoverImage().getThumbnailPath(),R.drawable.search_poster_placeholder);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_close){
            // CloseEvent is posted on the default bus with false as its argument.
            EventBus.getDefault().post(new CloseEvent(false));
        }
        if (view.getId() == R.id.iv_cover){
            // Reads the cover path from the bound movie, so a tap before bindData would hit a null
            // movie.
            EventBus.getDefault().post(new UserPageEvent(movie.getCoverImage().getThumbnailPath()));
        }
    }

    /**
     * Looks up each child of movie_detail_card_impl once by id, so binding does not search the
     * view tree again.
     */
    static class DetailViewHolder {
        ImageView closeButton;
        ImageView coverImage;
        TextView directorText;
        TextView actorText;
        TextView ratingText;
        TextView infoText;
        TextView movieName;
        TextView detailText;
        RatingBar ratingBar;
        TextView titleText;
        RelativeLayout detailRoot;

        DetailViewHolder(View itemView) {
            movieName = itemView.findViewById(R.id.tv_movie_name);
            closeButton = itemView.findViewById(R.id.iv_close);
            ratingBar = itemView.findViewById(R.id.rating_movie);
            ratingText = itemView.findViewById(R.id.tv_movie_rating);
            infoText = itemView.findViewById(R.id.tv_info);
            actorText = itemView.findViewById(R.id.tv_actor);
            directorText = itemView.findViewById(R.id.tv_director);
            titleText = itemView.findViewById(R.id.tv_title);
            detailText = itemView.findViewById(R.id.tv_detail);
            coverImage = itemView.findViewById(R.id.iv_cover);
            detailRoot = itemView.findViewById(R.id.layout_detail_root);
        }
    }
}
