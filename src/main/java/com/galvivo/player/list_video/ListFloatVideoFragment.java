/*
 * A fragment whose view is a player with a cover layer on top, moved over a list card to play a
 * drama inline. The caller sets the current drama, attaches the view to a card, then calls
 * startPlay. With no URL, startPlay resolves the first episode through VideoParser and calls
 * itself again on the main thread with the result. currentDrama also serves as the "playing" flag:
 * stop clears it, and setActive and onBackPressed do nothing without it.
 */
package com.galvivo.player.list_video;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.player.CoreVideoPlayer;
import com.galvivo.request.net.data.DramaBean;
import com.galvivo.request.net.data.DramaVideosBean;
import com.galvivo.views.widgets.ToastUtils;

import org.reactivestreams.Subscription;

import app.helper.ParseCallback;
import app.helper.VideoParser;
import app.model.DownloadItem;
import executor.BackgroundExecutor2;

/**
 * 列表内联播放的浮动播放器：盖在被点的卡片上播放该剧第一集
 */
public class ListFloatVideoFragment extends Fragment {
    /**
     * Null until onCreateView runs; the null checks in stop guard calls made before the view
     * exists.
     */
    private FrameLayout rootView;
    private CoreVideoPlayer player;
    /**
     * Lies above the player; it is shown while idle and hidden once a URL starts playing.
     */
    private FrameLayout coverContainer;
    private DramaBean currentDrama;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = new FrameLayout(inflater.getContext());
        player = new CoreVideoPlayer(inflater.getContext());
        coverContainer = new FrameLayout(inflater.getContext());
        rootView.addView(player, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        rootView.addView(coverContainer, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // Stays hidden until attachToItem places it.
        rootView.setVisibility(View.GONE);
        return rootView;
    }

    public View getPlayerView() {
        return rootView;
    }

    public View getCoverContainer() {
        return coverContainer;
    }

    public DramaBean getCurrentDrama() {
        return currentDrama;
    }

    public void setCurrentDrama(DramaBean currentDrama) {
        this.currentDrama = currentDrama;
    }

    /** 盖到卡片所在的位置 */
    public void attachToItem(AbsCardItemView itemView) {
        // The offset is the card's top within its own parent; the overlay does not follow later
        // scrolling until attachToItem runs again.
        rootView.setTranslationY(itemView.getTop());
        // Layout params exist only once the view has a parent, so this must be called after the
        // fragment's view is attached.
        rootView.getLayoutParams().height = itemView.getHeight();
        rootView.requestLayout();
        rootView.setVisibility(View.VISIBLE);
    }

    /** url 为空时播当前剧的第一集（先经 VideoParser 解析出播放地址） */
    public void startPlay(String url) {
        // A drama with a null or empty episode list stops playback and shows a toast instead of
        // parsing.
        if (url == null && currentDrama != null && (currentDrama.getVideos() == null || currentDrama.getVideos().isEmpty())) {
            stop();
            ToastUtils.show("该影片暂无播放地址!");
            return;
        }
        if (url == null && currentDrama != null && currentDrama.getVideos() != null && !currentDrama.getVideos().isEmpty()) {
            // Captured so the callback can tell if the drama changed during parsing; e.g. start
            // drama A, switch to B, and A's result is dropped because currentDrama is now B.
            DramaBean drama = currentDrama;
            DramaVideosBean video = drama.getVideos().get(0);
            VideoParser.parseVideoUrl(video.getSource(), video.getPath(), new ParseCallback() {
                @Override
                public void onSuccess(DownloadItem di) {
                    BackgroundExecutor2.getInstance().runOnMain(() -> {
                        // 解析期间换了剧或已停下：不再播
                        if (currentDrama != drama || player == null || di.getUrl() == null) return;
                        player.setPlayerHeaders(di.headers);
                        // This call carries a non-null URL, so it goes straight to the final
                        // branch.
                        startPlay(di.getUrl());
                    });
                }

                @Override
                public void onFailed() {
                }

                @Override
                public void onSubscribe(Subscription s) {
                }
            });
            return;
        }
        // With a null URL and no current drama, nothing happens.
        if (url != null) {
            // The cover is hidden before playback so the video shows through.
            coverContainer.setVisibility(View.GONE);
            player.play(url);
        }
    }

    public void setActive(boolean active) {
        if (player == null || currentDrama == null) return;
        // Only pauses or resumes the core; it does not reopen a released player.
        if (active) player.resumePlay(); else player.pausePlay();
    }

    public void stop() {
        // Pauses rather than releases, so the core keeps its MediaPlayer until the next play opens
        // a new one.
        if (player != null) player.pausePlay();
        // Clearing the drama also cancels any parse still running, because its callback compares
        // against currentDrama.
        currentDrama = null;
        if (rootView != null) rootView.setVisibility(View.GONE);
        if (coverContainer != null) coverContainer.setVisibility(View.VISIBLE);
    }

    /** 正在播放时返回键先关掉浮动播放器 */
    public boolean onBackPressed() {
        // Returns true when the press was consumed by closing the player.
        if (currentDrama == null) return false;
        stop();
        return true;
    }
}
