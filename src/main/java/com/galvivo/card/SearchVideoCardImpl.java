/*
 * Renders one video search result with a thumbnail, name, starring line and duration, highlighting
 * the search keyword in the name and actor lines. Tapping anywhere on the card opens
 * PlayDetailActvity for the id stored by the last bind.
 */
package com.galvivo.card;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.dandanaixc.androie.R;
import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItem;
import com.galvivo.module.player.PlayDetailActvity;
import com.galvivo.request.net.data.DramaBean;
import com.galvivo.request.utils.EpisodeUtils;
import com.galvivo.views.MovieImageView;

import utils.DurationFormatter;

import app.helper.ImageLoader;

public class SearchVideoCardImpl extends AbsCardItemView implements View.OnClickListener {

    /**
     * Stays 0 until a bind with data, so a tap before that starts the detail screen with 0.
     */
    protected int dramaId;
    private VideoViewHolder viewHolder;

    public SearchVideoCardImpl(Context context) {
        super(context);
    }

    public SearchVideoCardImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchVideoCardImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.search_video_card_impl;
    }

    @Override
    protected void initView(View itemView) {
        viewHolder = new VideoViewHolder(itemView);
        setOnClickListener(this);
    }

    @Override
    public void bindData(CardItem cardItem) {
        // A null payload keeps the previous content and id.
        if (cardItem.data == null)
            return;

        DramaBean movie = (DramaBean) cardItem.data;
        if (movie.getCoverImage() != null) {
            ImageLoader.load(viewHolder.poster, movie.getCoverImage().getThumbnailPath());
        }
        dramaId = movie.getId();

        // The prefix means "starring"; the keyword highlight is applied to this line below.
        viewHolder.actorView.setText("主演 " + movie.getActor());
        viewHolder.nameView.setText(movie.getName());
        viewHolder.poster.setDramaBean(movie);
        EpisodeUtils.highlight(viewHolder.nameView, movie.getKeyword());
        EpisodeUtils.highlight(viewHolder.actorView, movie.getKeyword());

        // Duration comes only from the first video. A time of 0 or less hides the label even
        // though its text was just set, and having no videos hides it too.
        if (movie.getVideos() != null && !movie.getVideos().isEmpty()) {
            viewHolder.durationView.setVisibility(View.VISIBLE);
            viewHolder.durationView.setText(DurationFormatter.format(movie.getVideos().get(0).getTime()));
            if (movie.getVideos().get(0).getTime() <= 0)
                viewHolder.durationView.setVisibility(View.GONE);
        } else {
            viewHolder.durationView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        PlayDetailActvity.start(getContext(), dramaId);
    }

    static class VideoViewHolder {
        MovieImageView poster;
        TextView durationView, nameView, actorView;

        VideoViewHolder(View itemView) {
            poster = itemView.findViewById(R.id.iv_thumb);
            durationView = itemView.findViewById(R.id.tv_time);
            nameView = itemView.findViewById(R.id.tv_name);
            actorView = itemView.findViewById(R.id.tv_info);
        }
    }
}
