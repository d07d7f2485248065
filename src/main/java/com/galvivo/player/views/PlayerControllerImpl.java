/*
 * Extends PlayerController with an inflated top row that has play/pause and scale keys, plus a
 * full-size cover image behind every other view. Events go to one PlayerCallback, which the parent
 * and this class both hold. Audience mode blocks seeking and the play key, owner mode enables them
 * again, and room mode hides the change row. setPauseState applies a pause or resume straight to
 * the player and does not report it back.
 */
package com.galvivo.player.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dandanaixc.androie.R;
import com.galvivo.player.PlayerCallback;
import com.galvivo.player.PlayerController;

import app.helper.ImageLoader;

/**
 * 播放控制层：在 PlayerController 上加封面、播放/暂停键、换源/重试/切换内核、反馈、全屏键；
 * 观众模式下不能拖动进度、不能暂停
 */
public class PlayerControllerImpl extends PlayerController {
    /** 当前视频总时长（毫秒） */
    public long totalTime;
    /**
     * Wraps the inflated top row and gives access to turning seeking on or off.
     */
    public final Holder holder;
    /**
     * This is the same listener the parent holds. It is kept here because the parent's field is
     * private.
     */
    protected PlayerCallback callback;
    private final ImageView coverView;
    /**
     * True in audience mode. While it is set, the play key ignores taps even if the key is
     * enabled.
     */
    private boolean audience;

    public PlayerControllerImpl(Context context) {
        super(context);
        coverView = new ImageView(context);
        coverView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        coverView.setVisibility(GONE);
        // Index 0 puts the cover below every other child, so the controls draw over it.
        addView(coverView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // The row is inflated against this view for its layout params but attached to bar at index
        // 0, so it sits above the title.
        View top = LayoutInflater.from(context).inflate(R.layout.player_controller_top, this, false);
        ((android.view.ViewGroup) bar).addView(top, 0);
        holder = new Holder(top);
        top.findViewById(R.id.iv_play).setOnClickListener(v -> {
            // getPlayStatus is true when the "play" label is showing, so a tap then resumes
            // playback; otherwise a tap pauses it.
            if (callback == null || audience) return;
            if (getPlayStatus()) callback.onResumeClicked(v);
            else callback.onPauseClicked(v);
        });
        top.findViewById(R.id.iv_scale).setOnClickListener(v -> {
            if (callback != null) callback.onScaleClicked(v);
        });
    }

    @Override
    public void setOnControllerEventListener(PlayerCallback listener) {
        super.setOnControllerEventListener(listener);
        // This override keeps its own copy of the listener as well as passing it to the parent.
        callback = listener;
    }

    @Override
    public void setProgress(float progress, float buffer, int duration) {
        super.setProgress(progress, buffer, duration);
        // Non-positive durations are skipped, so an unknown length does not overwrite the last
        // known total.
        if (duration > 0) totalTime = duration;
    }

    @Override
    public void setPlayStatus(boolean showPlay) {
        // iv_play is used as a TextView, and its label names the action a tap would take: "播放"
        // when paused and "暂停" while playing.
        super.setPlayStatus(showPlay);
        ((TextView) holder.topLayout.findViewById(R.id.iv_play)).setText(showPlay ? "播放" : "暂停");
    }

    @Override
    public void setPlayerCoverVisibility(boolean visible) {
        coverView.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setCoverUrl(String url) {
        // The image loads into the cover, which stays hidden until setPlayerCoverVisibility(true)
        // is called.
        ImageLoader.load(coverView, url);
    }

    public void startLoading() {
        setLoadingVisibility(true);
    }

    /** 按房间的状态暂停（1）或继续播放（0），不再转发给房间 */
    public void setPauseState(View view, int pauseFlag) {
        // Without a callback there is no player to reach, so nothing changes, not even the label.
        if (callback == null) return;
        if (pauseFlag == 1) {
            callback.getVideoPlayerView().pausePlay();
        } else {
            callback.getVideoPlayerView().resumePlay();
        }
        // A flag of 1 pauses the player and shows the play label. Any other value, not just 0,
        // resumes it.
        setPlayStatus(pauseFlag == 1);
    }

    /** 跳到总时长的 percent 处（type 1 为松手） */
    public void seekToPercent(int type, float percent) {
        // The seek bar is moved here because its listener reports only user drags. For example, a
        // percent of 0.5 sets it to 500 before the callback is told.
        seekBar.setProgress((int) (percent * 1000));
        if (callback != null) callback.onProgressChanged(this, type, percent);
    }

    /** 观众：不能拖动进度，也不能暂停/播放 */
    public void setAudienceMode() {
        audience = true;
        // This disables both the seek bar and the play key. The audience flag is also checked in
        // the key's click listener.
        holder.progressView.setEnableSeek(false);
        holder.topLayout.findViewById(R.id.iv_play).setEnabled(false);
    }

    /** 房主：可以拖动进度和暂停 */
    public void setOwnerMode() {
        audience = false;
        holder.progressView.setEnableSeek(true);
        holder.topLayout.findViewById(R.id.iv_play).setEnabled(true);
    }

    /** 一起看：不提供换源、重试、切换内核 */
    public void setRoomMode() {
        // INVISIBLE keeps the row's space, so the layout does not shift. No method in this class
        // makes the row visible again.
        holder.topLayout.findViewById(R.id.ll_change).setVisibility(INVISIBLE);
    }

    /**
     * An inner class, so it reaches the outer controller's seekBar directly.
     */
    public class ProgressView {
        public void setEnableSeek(boolean enable) {
            seekBar.setEnabled(enable);
        }
    }

    /**
     * Holds the inflated top row and one ProgressView bound to this controller.
     */
    public class Holder {
        public final View topLayout;
        public final ProgressView progressView = new ProgressView();

        Holder(View topLayout) {
            this.topLayout = topLayout;
        }
    }
}
