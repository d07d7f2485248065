/*
 * Shows a drama feed in which one floating video player moves onto whichever card the user taps.
 * initFloatPlayer places a ListFloatVideoFragment in the layout's float slot. onItemEvent routes
 * card actions through postItemClick, which defers them to the player view's queue, where
 * handleItemClick either plays inline or opens the detail screen. pausePlayer and resumePlayer
 * pass the list's state on to the floating player, and each newly played drama also resets the
 * danmu provider's config. The floating player must exist before any item event or back press
 * reaches this fragment.
 */
package com.galvivo.module;

import com.dandanaixc.androie.R;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardFactory;
import com.galvivo.adapter.core.CardItem;
import com.galvivo.base.BaseListFragment;
import com.galvivo.module.player.PlayDetailActvity;
import com.galvivo.player.list_video.ListFloatVideoFragment;
import com.galvivo.plugin.provider.IDanmuManagerProvider;
import com.galvivo.request.net.data.DramaBean;
import com.galvivo.request.net.data.DramaListResponse;
import com.galvivo.request.utils.EpisodeUtils;

import errors.ErrorHandler;

import playback.PlaybackEvent;

import b6.DanmuConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.tab.CardFactories;
import app.tab.TabFactory;

import app.helper.AppContext;
import app.helper.ImageLoader;

import utils.JsonParser;

import listener.ListEventListener;

import report.ReporterManager;

import events.DanmuEvent;

import app.module.ServiceLocator;

import app.display.StatusBarUtils;

public class FragmentListPlayer extends BaseListFragment implements ListEventListener {

    private FrameLayout floatContainer;
    private FragmentManager childFragmentManager;
    private ListFloatVideoFragment floatFragment;

    @Override
    public int getLayoutId() {
        return com.dandanaixc.androie.R.layout.fragment_list_player;
    }

    @Override
    public int getLoadMoreLastCount() {
        return 5;
    }

    @Override
    public String getRequestUrl() {
        // The query string is fixed and always carries page=1 and randomEnable=true.
        return "api/v3/drama/list?page=1&randomEnable=true&brief=false";
    }

    @Override
    public List<CardItem> parseData(String data) {
        // Each drama becomes a card of view type 30. A null response, data block or list gives an
        // empty list.
        List<CardItem> ret = new ArrayList<>();
        DramaListResponse response = JsonParser.getInstance().fromJson(data, DramaListResponse.class);
        if (response != null && response.getData() != null && response.getData().getList() != null) {
            for (int i = 0; i < response.getData().getList().size(); i++) {
                ret.add(new CardItem(30, response.getData().getList().get(i)));
            }
        }
        return ret;
    }

    @Override
    public void pausePlayer() {
        super.pausePlayer();
        // The null check covers calls that arrive before initFloatPlayer has created the player.
        if (floatFragment != null) {
            floatFragment.setActive(false);
        }
    }

    @Override
    public void resumePlayer() {
        super.resumePlayer();
        if (floatFragment != null) {
            floatFragment.setActive(true);
        }
    }

    @Override
    public CardFactory getCardFactory() {
        return CardFactories.getDefault();
    }

    @Override
    public void onLoadError(int page, Throwable throwable) {
        ErrorHandler.handle();
    }

    @Override
    public Map<String, String> getHeaderParams() {
        Map<String, String> header = new HashMap<>();
        // Example: a cache age of 300 from EpisodeUtils gives the header value "max-age=300".
        String cachingStr = "max-age=" + EpisodeUtils.getCacheMaxAge();
        header.put("Cache-Control", cachingStr);
        return header;
    }

    @Override
    public void initFloatPlayer() {
        floatFragment = new ListFloatVideoFragment();
        childFragmentManager = getChildFragmentManager();
        // commit schedules the transaction rather than running it at once, so the child fragment's
        // views are not ready when this returns.
        childFragmentManager.beginTransaction().replace(com.dandanaixc.androie.R.id.layout_float_player, floatFragment).commit();

        // Looked up in the activity's whole view tree, not in this fragment's own layout.
        floatContainer = getActivity().findViewById(com.dandanaixc.androie.R.id.float_detail);
    }

    @Override
    public void onItemEvent(int action, Object object, AbsCardItemView itemView) {
        // Action 1001 plays the tapped drama inline, and 1002 opens its detail page. The payload
        // is cast to DramaBean without a check.
        if (action == 1001) {
            postItemClick(itemView, (DramaBean) object, false);
        }
        if (action == 1002) {
            postItemClick(itemView, (DramaBean) object, true);
        }
    }

    private void postItemClick(AbsCardItemView itemView, DramaBean dramaBean, boolean enterDetail) {
        ReporterManager.getInstance().report();
        // Posting to the player view runs the click after work already queued on that view's
        // thread. floatFragment and its player view must both be non-null.
        floatFragment.getPlayerView().post(() -> handleItemClick(enterDetail, dramaBean, itemView));
    }

    private void handleItemClick(boolean enterDetail, DramaBean dramaBean, AbsCardItemView itemView) {
        if (enterDetail) {
            floatFragment.stop();
            PlayDetailActvity.start(getActivity(), dramaBean.getId());
        } else {
            floatFragment.attachToItem(itemView);
            // The comparison is by reference, so only the very same bean object counts as already
            // playing. The player is still reattached to the tapped card first.
            if (floatFragment.getCurrentDrama() == dramaBean) {
                return;
            }
            floatFragment.setCurrentDrama(dramaBean);
            if (floatFragment.getCoverContainer() != null) {
                // The thumbnail goes into the cover container before playback starts with
                // startPlay(null).
                ImageView cover = ensureCoverImage(floatFragment.getCoverContainer());
                if (cover != null) {
                    ImageLoader.load(cover, dramaBean.getCoverImage().getThumbnailPath());
                }
            }
            floatFragment.startPlay(null);
            updateDanmuConfig(dramaBean);
        }
    }

    // reuses the first child of the cover container as the cover image, creating it when missing
    private ImageView ensureCoverImage(View coverContainer) {
        if (coverContainer == null) {
            return null;
        }
        // The container is cast to ViewGroup, and an existing first child is assumed to be an
        // ImageView. A new image fills the container with center-crop scaling.
        ViewGroup viewGroup = (ViewGroup) coverContainer;
        if (viewGroup.getChildCount() > 0) {
            return (ImageView) viewGroup.getChildAt(0);
        }
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        viewGroup.addView(imageView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        return imageView;
    }

    private void updateDanmuConfig(DramaBean dramaBean) {
        // Danmu is reset only when the provider is registered and the drama has at least one
        // video. The first video supplies the drama id and title.
        IDanmuManagerProvider provider = (IDanmuManagerProvider) ServiceLocator.getInstance().getService(IDanmuManagerProvider.class);
        if (provider != null && dramaBean.getVideos() != null && !dramaBean.getVideos().isEmpty()) {
            // The provider's config object is changed in place; then the provider is cleared and
            // its danmu view is sought back to 0.
            DanmuConfig config = provider.getConfig();
            config.dramaId = dramaBean.getVideos().get(0).getDramaId();
            config.title = dramaBean.getVideos().get(0).getTitle();
            provider.clear();
            if (provider.getDanmuView() != null) {
                provider.getDanmuView().seekTo(0);
            }
        }
    }

    @Override
    public void onDanmuEvent(DanmuEvent event) {

    }

    @Override
    public boolean onBackPressed() {
        // Delegates entirely to the floating player, which therefore must exist when back is
        // pressed.
        return floatFragment.onBackPressed();
    }

    @Override
    public void onPlaybackEvent(PlaybackEvent event) {

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Top padding clears the status bar, and bottom padding clears the activity's tab bar.
        view.setPadding(0, StatusBarUtils.getStatusBarHeight(AppContext.getContext()),
                0, TabFactory.getActivityTabHeight(getActivity()));
    }
}
