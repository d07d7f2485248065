/*
 * Shows a drama's overall star rating and rating count together with the user's own rating, which
 * is read from local prefs under RatingDialog.ratingKeyPrefix plus the drama id. A tap on the
 * rating button needs a login and then opens RatingDialog with this card as its CommentListener.
 * When the dialog calls onCallback with the updated drama, the card repaints from prefs. bindData
 * must run before any tap, because the dialog and refreshRating read the stored drama.
 */
package com.galvivo.card;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dandanaixc.androie.R;
import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItem;
import com.galvivo.request.net.data.DramaBean;
import com.galvivo.request.utils.EpisodeUtils;
import com.galvivo.user.UserProvider;
import com.galvivo.views.RatingDialog;
import com.galvivo.views.widgets.RatingBar;
import com.galvivo.views.widgets.TextDrawableView;
import com.galvivo.views.widgets.ToastUtils;

import utils.DurationFormatter;

import app.helper.PrefsHelper;

import app.helper.CommentListener;

public class MovieRatingCardImpl extends AbsCardItemView implements View.OnClickListener, CommentListener {
    private RatingViewHolder views;
    private DramaBean drama;

    public MovieRatingCardImpl(Context context) {
        super(context);
    }

    public MovieRatingCardImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MovieRatingCardImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.movie_rating_card_impl;
    }

    static class RatingViewHolder {
        TextView ratingCount;
        TextView movieRating;
        TextDrawableView ratingButton;
        RatingBar ratingBar;
        LinearLayout ratingLayout;

        public RatingViewHolder(View view) {
            ratingCount = view.findViewById(R.id.rating_count);
            movieRating = view.findViewById(R.id.tv_movie_rating);
            ratingButton = view.findViewById(R.id.rating_btn);
            ratingBar = view.findViewById(R.id.rating_movie);
            ratingLayout = view.findViewById(R.id.layout_rating);
        }
    }

    @Override
    protected void initView(View view) {
        views = new RatingViewHolder(view);
        views.ratingButton.setOnClickListener(this);
    }

    @Override
    public void bindData(CardItem adapterItem) {
        drama = (DramaBean) adapterItem.data;

        // Puts the drama's overall stars on both the bar and the numeric text.
        EpisodeUtils.bindRating(views.ratingBar, views.movieRating, drama.getStars());
        refreshRating();
    }

    /**
     * With no saved rating the button invites the user to rate and the count is unchanged. A saved
     * "4" shows "我的评分 4.0分", and with starsCount 120 the count reads 121, because the user's own
     * rating is added. Any exception, such as a non-numeric pref or a null drama, is printed and
     * gives false. The return value says whether the user has rated.
     */
    private boolean refreshRating() {
        try {
            String rate = PrefsHelper.getValue(RatingDialog.ratingKeyPrefix + drama.getId());
            views.ratingButton.setText(TextUtils.isEmpty(rate) ? "我要去评分" : String.format("我的评分 %.1f分", Float.parseFloat(rate)));
            views.ratingCount.setText(String.format("%s人已评", DurationFormatter.formatCount(drama.getStarsCount() + (TextUtils.isEmpty(rate) ? 0 : 1))));
            return !TextUtils.isEmpty(rate);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rating_btn) {
            // Without a login it starts a login request with the device unicode, shows a toast and
            // does not open the dialog.
            if (!UserProvider.getInstance().isLogin()) {
                UserProvider.getInstance().requestLoginByUncode(UserProvider.getInstance().getUnicodeOrCreate(), false, null);
                ToastUtils.show("请登录后再试！");
                return;
            }
            // The dialog needs an Activity; in any other context the tap does nothing.
            if (getContext() instanceof Activity) {
                RatingDialog.showRatingDialog((Activity) getContext(), drama, this);
            }
        }
    }

    @Override
    public void onCallback(int publishType, Object extras) {
        // The callback's extras must be a DramaBean; it replaces the bound drama before the
        // display is refreshed.
        this.drama = (DramaBean) extras;
        refreshRating();
    }
}
