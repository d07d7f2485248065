/*
 * Shows the action row under a drama's details (favorite, share, download, cast and, when
 * configured, a watch-together room button) and routes every tap through one onClick. The view
 * holder is created in initView, so bindData, bindDrama, setVideo and refreshDownloadAlpha need
 * initView to have run first. bindData stores the drama and sets the favorite selection from the
 * server's user-favorite list, while setVideo derives the playable path that dims or restores the
 * download button. The favorite button's selected state is the record of whether the drama is
 * favorited: toggleFavorite reads it to choose add or remove, and only the network callbacks
 * change it.
 */
package com.galvivo.card;

import com.dandanaixc.androie.R;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItem;
import com.galvivo.module.FragmentTaskCenter;
import com.galvivo.module.personal.ActivityShare;
import com.galvivo.module.player.PlayDetailActvity;
import com.galvivo.request.net.data.ConfigRoomPluginInfo;
import com.galvivo.request.net.data.DramaBean;
import com.galvivo.request.net.data.DramaVideosBean;
import com.galvivo.request.utils.ApiCallback;
import com.galvivo.request.utils.ApiClient;
import com.galvivo.request.utils.EpisodeUtils;
import com.galvivo.user.UserProvider;
import com.galvivo.views.DialogDownloadEpisodeSelector;
import com.galvivo.views.DialogRoomSelector;
import com.galvivo.views.widgets.TextDrawableView;
import com.galvivo.views.widgets.ToastUtils;

import r4.ConfigManager;
import store.FavoriteStore;

import p8.ThemeResolver;

import anim.ViewAnimator;

import c7.AppLog;

public class MovieExtraCardImpl extends AbsCardItemView implements View.OnClickListener {
    private DramaBean drama;
    private DramaVideosBean video;
    /**
     * Starts empty, so the download button is dimmed until setVideo derives a path.
     */
    private String videoPath = "";
    /**
     * Id passed to removeFavorite; it comes from the first user-favorite entry in bindDrama or
     * from the string that addFavorite returns.
     */
    private String favoriteId;
    private ExtraViewHolder views;

    /**
     * An empty path gives 0.5f and any non-empty path gives 1. Only the alpha changes; the button
     * stays clickable.
     */
    public void refreshDownloadAlpha() {
        views.downloadButton.setAlpha(TextUtils.isEmpty(videoPath) ? 0.5f : 1);
    }

    /**
     * Looks up the action buttons in the inflated layout. The room button is hidden here, and
     * initView shows it again only when the remote config enables the feature.
     */
    static class ExtraViewHolder {
        TextDrawableView favoriteButton;
        TextDrawableView shareButton;
        TextDrawableView downloadButton;
        TextDrawableView castButton;
        TextDrawableView roomButton;
        LinearLayout iconsLayout;

        public ExtraViewHolder(View view) {
            favoriteButton = view.findViewById(R.id.tv_favorite);
            shareButton = view.findViewById(R.id.tv_share);
            downloadButton = view.findViewById(R.id.tv_download);
            castButton = view.findViewById(R.id.tv_cast);
            roomButton = view.findViewById(R.id.tv_room);
            roomButton.setVisibility(GONE);
            iconsLayout = view.findViewById(R.id.layout_icons);
        }
    }

    public MovieExtraCardImpl(Context context) {
        super(context);
    }

    public MovieExtraCardImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MovieExtraCardImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.movie_extra_card_impl;
    }

    /**
     * A null drama is ignored and the earlier drama and selection are kept. The drama counts as
     * favorited when its user-favorite list is non-empty, and favoriteId is then taken from the
     * first entry. When it is not favorited, any earlier favoriteId is left as it was.
     */
    public void bindDrama(DramaBean drama) {
        if (drama == null) return;
        this.drama = drama;
        boolean selected = drama.getUserFavorite() != null && !drama.getUserFavorite().isEmpty();
        if (selected) {
            favoriteId = "" + drama.getUserFavorite().get(0).getId();
        }
        views.favoriteButton.setSelected(selected);
        updateFavoriteState();
    }

    @Override
    protected void initView(View view) {
        views = new ExtraViewHolder(view);
        views.favoriteButton.setOnClickListener(this);
        views.downloadButton.setOnClickListener(this);
        views.favoriteButton.setOnClickListener(this);
        views.castButton.setOnClickListener(this);
        views.shareButton.setOnClickListener(this);

        // With no "watchTogether" config the default is null, so the room button stays hidden and
        // gets no click listener.
        ConfigRoomPluginInfo roomInfo = ConfigManager.getInstance().getConfig("watchTogether", ConfigRoomPluginInfo.class, null);
        if (roomInfo != null && roomInfo.enable()) {
            views.roomButton.setOnClickListener(this);
            views.roomButton.setVisibility(VISIBLE);
        }

        // Icons come from ThemeResolver rather than straight from resources, so they follow the
        // active skin.
        views.favoriteButton.setDrawableTop(ThemeResolver.getInstance().getDrawable(R.drawable.skin_detail_collect_btn_img));
        views.shareButton.setDrawableTop(ThemeResolver.getInstance().getDrawable(R.drawable.skin_detail_share_btn_img));
        views.downloadButton.setDrawableTop(ThemeResolver.getInstance().getDrawable(R.drawable.skin_detail_download_btn_img));
        views.castButton.setDrawableTop(ThemeResolver.getInstance().getDrawable(R.drawable.skin_detail_casting_btn_img));
        views.roomButton.setDrawableTop(ThemeResolver.getInstance().getDrawable(R.drawable.skin_detail_room_btn_img));
    }

    /**
     * Each branch is a separate if on the view id, so one tap runs only the branch that matches
     * its id.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_vip_tips) {
            FragmentTaskCenter.start(getContext());
        }
        if (v.getId() == R.id.tv_favorite || v.getId() == R.id.layout_favorite) {
            ViewAnimator.animateClick(v);
            toggleFavorite();
        }

        if (v.getId() == R.id.tv_share) {
            ViewAnimator.animateClick(v);
            // Share needs a bound drama; without one the tap only plays the click animation.
            if (drama != null)
                ActivityShare.start(getContext(), drama.getName(), drama.getId(), "config.share.setting.detail");
        }

        if (v.getId() == R.id.tv_download) {
            ViewAnimator.animateClick(v);
            showDownloadSelector();
        }

        if (v.getId() == R.id.tv_cast) {
            if (v.getId() == R.id.tv_cast) {
                ViewAnimator.animateClick(v);
            }
            // Casting only reaches the player when this card is hosted in PlayDetailActvity and
            // that activity has a player layout; otherwise the tap just animates.
            if (getContext() instanceof PlayDetailActvity) {
                PlayDetailActvity context = (PlayDetailActvity) getContext();
                if (context.getPlayerLayout() != null) {
                    context.getPlayerLayout().startCast(false);
                }
            }

        }

        if (v.getId() == R.id.tv_room) {
            ViewAnimator.animateClick(v);
            // The static visible flag keeps a second room selector from opening while one is
            // marked visible. It is set before the dialog is shown.
            if (!DialogRoomSelector.visible) {
                DialogRoomSelector.visible = true;
                DialogRoomSelector.showRoomSelector(getContext(), drama, video);
            }
        }
    }


    /**
     * 刷新收藏按钮状态
     */
    private void updateFavoriteState() {
        // A favorited drama gets the checked tab color and "已收藏"; otherwise it gets gray and "收藏".
        boolean selected = views.favoriteButton.isSelected();
        views.favoriteButton.setTextColor(getResources().getColor(selected ? R.color.colorTabChecked : R.color.colorTextGray));
        views.favoriteButton.setText(selected ? "已收藏" : "收藏");
    }

    /**
     * Without a login it shows a toast and stops. Otherwise the current selection picks the
     * request: an unselected button sends addFavorite and a selected one sends removeFavorite with
     * favoriteId. The selection, FavoriteStore and the label change only in the success callbacks,
     * so a failed request leaves the button as it was.
     */
    private void toggleFavorite() {
        if (!UserProvider.getInstance().isLogin()) {//未登录
            ToastUtils.show("请登录后再操作！");
            return;
        }

        if (!views.favoriteButton.isSelected()) {
            ApiClient.getInstance().addFavorite(drama.getId(), new ApiCallback<String>() {

                @Override
                public void onSuccess(String s) {
                    super.onSuccess(s);
                    // The server's reply becomes the id that a later removal will send.
                    favoriteId = s;
                    views.favoriteButton.setSelected(true);
                    FavoriteStore.markChanged(drama.getId(), false);
                    updateFavoriteState();
                }
            });
        }

        if (views.favoriteButton.isSelected()) {
            ApiClient.getInstance().removeFavorite(favoriteId, new ApiCallback<Object>() {

                @Override
                public void onSuccess(Object result) {
                    views.favoriteButton.setSelected(false);
                    FavoriteStore.markChanged(drama.getId(), false);
                    updateFavoriteState();
                }
            });
        }
    }


    @Override
    public void bindData(CardItem cardItem) {
        // Assumes the card data is a DramaBean. If it is null the field is still cleared,
        // bindDrama returns early, and the download alpha is recomputed from the current path.
        drama = (DramaBean) cardItem.data;
        bindDrama(drama);
        refreshDownloadAlpha();
    }

    /**
     * Needs a drama bound first; without one it shows a toast and leaves the path and the video
     * unchanged. The path is derived from both the drama and the chosen episode.
     */
    public void setVideo(DramaVideosBean dramaVideosBean) {
        if (drama == null) {
            ToastUtils.getInstance().showMessage("视频数据异常！");
            return;
        }
        videoPath = EpisodeUtils.getVideoPath(drama, dramaVideosBean);
        this.video = dramaVideosBean;
        refreshDownloadAlpha();
        AppLog.e("MovieExtraCardImpl", "videoPath=" + videoPath);
    }

    /**
     * Passes the current video, which is still null if setVideo never succeeded.
     */
    public void showDownloadSelector() {
        if (drama == null) return;
        DialogDownloadEpisodeSelector.showDialog(getContext(), drama, video);
    }

}
