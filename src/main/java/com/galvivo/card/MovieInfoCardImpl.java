/*
 * Renders a drama's title, brief, actors and notice tip, and passes the same card item to the
 * nested rating card and extra-action card so all three show one drama. Following is kept locally:
 * a FavoriteManager record keyed by drama id decides the follow icon tint, and a follow tap adds
 * or removes that record and then rebinds to repaint. videoPath is shared state. setVideoPath sets
 * it and also pushes the video to the extra card, bindData defaults it to the first episode's
 * path, and followDrama saves it with a new record. The "more" tap posts a MovieDetailEvent on the
 * default EventBus.
 */
package com.galvivo.card;

import com.dandanaixc.androie.R;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItem;
import com.galvivo.request.net.data.ConfigDetailNoticeInfo;
import com.galvivo.request.net.data.DramaBean;
import com.galvivo.request.net.data.DramaVideosBean;
import com.galvivo.request.utils.AnalyticsHolder;
import com.galvivo.views.ActorTextView;
import com.galvivo.views.FeedbackTextButton;
import com.galvivo.views.widgets.TextDrawableView;
import com.galvivo.views.widgets.ToastUtils;

import model.FavoriteRecord;

import events.MovieDetailEvent;

import storage.FavoriteManager;

import org.greenrobot.eventbus.EventBus;

import helper.TextHelper;

import r4.ConfigManager;

import utils.CollectionUtils;

public class MovieInfoCardImpl extends AbsCardItemView implements View.OnClickListener {
    private DramaBean drama;
    private InfoViewHolder views;
    private String videoPath;
    private CardItem adapterItem;

    public MovieInfoCardImpl(Context context) {
        super(context);
    }

    public MovieInfoCardImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MovieInfoCardImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.movie_info_card_impl;
    }

    static class InfoViewHolder {
        TextView desTips;
        TextView movieName;
        TextView infoText;
        TextView moreButton;
        TextView actorTitle;
        ActorTextView actorText;
        MovieRatingCardImpl ratingCard;
        TextDrawableView followButton;
        FeedbackTextButton feedbackButton;
        MovieExtraCardImpl extraCard;

        public InfoViewHolder(View view) {
            desTips = view.findViewById(R.id.tv_des_tips);
            movieName = view.findViewById(R.id.tv_movie_name);
            infoText = view.findViewById(R.id.tv_info);
            moreButton = view.findViewById(R.id.tv_more);
            actorTitle = view.findViewById(R.id.tv_actor_title);
            actorText = view.findViewById(R.id.tv_actor);
            ratingCard = view.findViewById(R.id.rating_bar);
            followButton = view.findViewById(R.id.tv_follow);
            feedbackButton = view.findViewById(R.id.tv_feedback);
            extraCard = view.findViewById(R.id.movie_extra_card);
        }
    }

    @Override
    protected void initView(View view) {
        views = new InfoViewHolder(view);
        views.moreButton.setOnClickListener(this);
        views.followButton.setOnClickListener(this);
        // The notice text replaces the layout's default only when the config exists and its
        // content is non-empty.
        ConfigDetailNoticeInfo noticeInfo = ConfigManager.getInstance().getConfig("app.config.detail.notice", ConfigDetailNoticeInfo.class, null);
        if (noticeInfo != null && !TextUtils.isEmpty(noticeInfo.getContent())) {
            views.desTips.setText(noticeInfo.getContent());
        }
    }

    @Override
    public void bindData(CardItem item) {
        adapterItem = item;
        // Assumes the item carries a non-null DramaBean; its fields feed the text views and both
        // nested cards.
        drama = (DramaBean) item.data;
        views.ratingCard.bindData(item);
        views.actorText.setText(drama.getActor());
        views.infoText.setText(TextHelper.formatText(drama.getBrief()));
        views.movieName.setText(drama.getName());
        views.desTips.setSelected(true);
        views.desTips.getPaint().setUnderlineText(true);

        FavoriteRecord record = FavoriteManager.find(drama.getId());
        // With no local follow record the icon is tinted gray; with a record it takes the other
        // color resource.
        int drawableColor = getContext().getResources().getColor(record == null ? R.color.colorTextGray : 2131099805);
        setDrawableColor(drawableColor);
        // The follow button is hidden on every bind, whether or not a record exists.
        views.followButton.setVisibility(GONE);
        // Only fills an empty path, so a path chosen earlier through setVideoPath survives later
        // rebinds. For example, with no path set and episodes [A, B], A's path is used.
        if (TextUtils.isEmpty(videoPath) && !CollectionUtils.isEmpty(drama.getVideos())) {
            videoPath = drama.getVideos().get(0).getPath();
        }
        views.feedbackButton.setFeedbackTarget(drama.getId(), drama.getName());
        views.extraCard.bindData(item);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_more) {
            EventBus.getDefault().post(new MovieDetailEvent(true));
        }

        // Posts the same expand event as the "more" button.
        if (v.getId() == R.id.rating_btn) {
            EventBus.getDefault().post(new MovieDetailEvent(true));
        }

        // Toggles the local record first, then rebinds with the stored item so the icon tint shows
        // the new state, and then reports the follow to analytics.
        if (v.getId() == R.id.tv_follow) {
            followDrama();
            bindData(adapterItem);
            if (drama != null) AnalyticsHolder.instance.trackFollow(drama.getName());
        }
    }

    /**
     * 追剧
     */
    private void followDrama() {
        if (drama != null) {
            FavoriteRecord record = FavoriteManager.find(drama.getId());
            if (record == null) {
                FavoriteManager.add(drama, videoPath, 0, 0);
                ToastUtils.getInstance().showMessage("追剧成功，记得去“我的”页面查看呦！");
            } else {
                FavoriteManager.remove(drama.getId());
            }
        }
    }

    /**
     * Lets callers push an updated drama into the extra card without a full rebind. The null
     * checks cover calls made before initView has built the holder.
     */
    public void bindExtraCard(DramaBean drama) {
        if (views != null && views.extraCard != null) {
            views.extraCard.bindDrama(drama);
        }
    }

    /**
     * SRC_IN keeps each drawable's shape and replaces its colors with the given one. Missing
     * compound drawables (null slots) are skipped.
     */
    public void setDrawableColor(int color) {
        Drawable[] drawables = views.followButton.getCompoundDrawables();
        for (int i = 0, size = drawables.length; i < size; i++) {
            Drawable drawable = drawables[i];
            if (drawable == null) continue;
            drawable.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
        }
    }

    /**
     * A null video is ignored. The extra card gets the video before the local path is replaced,
     * and that card shows its own toast if it has no drama yet.
     */
    public void setVideoPath(DramaVideosBean dramaVideosBean) {
        if (dramaVideosBean == null) return;
        views.extraCard.setVideo(dramaVideosBean);
        videoPath = dramaVideosBean.getPath();
    }
}
