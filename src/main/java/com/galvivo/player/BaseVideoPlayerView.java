/*
 * A player view that stacks a cover view and a swappable controller over the core player, with a
 * PlayerAdapter linking them. Adapter events (progress, pause, resume, toggle, cast clicks) go
 * first to the PlayerControllerListener, and its boolean answer is passed back. Status changes go
 * to that listener and then to the optional status listener; position saves and completion go to
 * two separate PlayerEventListener slots. Switching the player screen type back to
 * MIN_SCREEN_PORTRAIT reinstalls the default controller. The screen type reported to ScreenHost is
 * stored apart from the core player's own screen type.
 */
package com.galvivo.player;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.galvivo.module.player.player.BasePlayerControllerLayout;
import com.galvivo.module.player.player.PlayerControllerListener;
import com.galvivo.player.views.PlayerControllerImpl;

import java.util.function.Consumer;

import app.model.DownloadItem;

/**
 * 带控制层的播放视图：PlayerAdapter 驱动内核；半屏用默认控制层，全屏换成横/竖屏控制层；
 * 控制层的操作先交给 PlayerControllerListener（可拦截），状态变化交给 OnPlayerStatusListener
 */
public class BaseVideoPlayerView extends CoreVideoPlayer implements ScreenHost {
    /**
     * Receives every status from the adapter, after the controller listener has already seen it.
     */
    public interface OnPlayerStatusListener {
        void onPlayerStatusChanged(int status, Object extra);
    }

    /**
     * The controller currently added as a child; stop and resetPlayer act on whichever one is
     * installed.
     */
    public PlayerController controller;
    private final PlayerControllerImpl normalController;
    private final PlayerAdapter adapter;
    private final View cover;
    /**
     * ScreenHost's screen type, kept separate from the value that setPlayerScreenType stores in
     * the core player.
     */
    private ScreenType screenType = ScreenType.MIN_SCREEN_PORTRAIT;
    private Consumer<ScreenType> screenTypeListener;
    private OnPlayerStatusListener statusListener;
    /**
     * Never null: it starts as a base instance and setOnControllerListener swaps null for a fresh
     * one, so the adapter callbacks call it without checks.
     */
    private PlayerControllerListener controllerListener = new PlayerControllerListener();
    /**
     * Told when playback completes; set through setPlayerListener.
     */
    private PlayerEventListener playerListener;
    /**
     * Told when the adapter saves a position; set through setOnPlayerListener.
     */
    private PlayerEventListener onPlayerListener;
    private boolean dlnaPlaying;

    public BaseVideoPlayerView(Context context) {
        super(context);
        // The cover is added before any controller, so controllers added later draw above it.
        cover = new View(context);
        addView(cover, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // The adapter must exist before useController runs, because useController hands the
        // controller to it.
        adapter = new PlayerAdapter(context, this, this);
        normalController = new PlayerControllerImpl(context);
        useController(normalController);
        // These callbacks read controllerListener each time they fire, so a listener set later
        // still receives them.
        adapter.setEventListener(new PlayerEventListener() {
            @Override
            public boolean onProgressChanged(View view, int type, float progress) {
                return controllerListener.onViewProgressChanged(view, type, progress);
            }

            @Override
            public void onProgressFraction(float progress) {
                controllerListener.onProgressUpdated(progress);
            }

            @Override
            public boolean onPauseClicked(View view) {
                return controllerListener.onViewPauseClicked(view);
            }

            @Override
            public boolean onResumeClicked(View view) {
                return controllerListener.onViewPlayClicked(view);
            }

            @Override
            public boolean onPlayToggleClicked(View view) {
                return controllerListener.onViewToggleClicked(view);
            }

            @Override
            public boolean onCastClicked(View view) {
                return controllerListener.onViewCastClicked(view);
            }

            @Override
            public void onPositionSaved(int position) {
                if (onPlayerListener != null) onPlayerListener.onPositionSaved(position);
            }
        });
        adapter.setStatusListener((status, extra) -> {
            controllerListener.onPlayStateChanged(status);
            if (statusListener != null) statusListener.onPlayerStatusChanged(status, extra);
        });
        // This replaces any completion listener on the core player and reports the adapter's
        // current URL.
        setOnCompletionListener(new MediaPlayerBase.PlayerCompletionListener() {
            @Override
            public void onCompletion(MediaPlayerBase mp) {
                if (playerListener != null) playerListener.onPlayStopped(adapter.url);
            }
        });
    }

    private void useController(PlayerController c) {
        // Installing the same controller again does nothing, so repeated switches to portrait do
        // not add the view twice.
        if (controller == c) return;
        if (controller != null) removeView(controller);
        // Added full size and last, so it sits above the cover and the video.
        addView(c, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        controller = c;
        adapter.setController(c);
        // Lets the new controller show the current state at once instead of waiting for the next
        // status change.
        adapter.requestStatusRefresh();
    }

    public void setCustomController(BasePlayerControllerLayout layout) {
        useController(layout);
    }

    public PlayerControllerImpl getNormalController() {
        return normalController;
    }

    /**
     * Valid only while the installed controller is a PlayerControllerImpl, as the default one is;
     * any other controller makes this cast throw.
     */
    public PlayerControllerImpl getController() {
        return (PlayerControllerImpl) controller;
    }

    public PlayerAdapter getPlayerAdapter() {
        return adapter;
    }

    public CoreVideoPlayer getPlayer() {
        return this;
    }

    public CoreVideoPlayer getCorePlayer() {
        return this;
    }

    public void setOnControllerListener(PlayerControllerListener listener) {
        controllerListener = listener == null ? new PlayerControllerListener() : listener;
    }

    public void setOnPlayerStatusListener(OnPlayerStatusListener listener) {
        statusListener = listener;
    }

    public void setOnPlayerListener(PlayerEventListener listener) {
        onPlayerListener = listener;
    }

    /** 播放结束时通知 */
    public void setPlayerListener(PlayerEventListener listener) {
        playerListener = listener;
    }

    public void setOnScreenTypeListener(Consumer<ScreenType> listener) {
        screenTypeListener = listener;
    }

    public void setSpeedPlayEnable(boolean enable) {
        adapter.setSpeedUpEnabled(enable);
    }

    public void setFreeTime(long time) {
        adapter.setFreeTime(time);
    }

    /** 播放解析后的地址 */
    public void playParsed(DownloadItem item, String url) {
        // The cast target is set before playback, so casting uses the same parsed address.
        adapter.setCastUrl(url);
        adapter.playUrl(url);
    }

    public void reloadVideo() {
        // Does nothing if no URL has been played through the adapter yet.
        if (adapter.url != null) adapter.playUrl(adapter.url);
    }

    public void retryPlay() {
        reloadVideo();
    }

    public void pause() {
        adapter.pausePlayback();
    }

    public void resume() {
        adapter.resumePlayback();
    }

    /** 停止并释放内核（地址保留，可 reloadVideo） */
    public void stop() {
        // Releases the core player directly; adapter.url is left as it was, so reloadVideo can
        // start it again.
        onDestroy();
        controller.setPlayStatus(true);
    }

    public void stopPlayback() {
        stop();
    }

    public void resetPlayer() {
        controller.setProgress(0, 0, 0);
    }

    public void destroy() {
        // Goes through the adapter, whereas stop calls onDestroy on the core player directly.
        adapter.release();
    }

    /** 投屏；isShowVipPage 为 true 时不再交给外部拦截 */
    public boolean startScreenCast(boolean isShowVipPage) {
        return adapter.startCast(getContext(), this, isShowVipPage);
    }

    public boolean isDlnaPlaying() {
        return dlnaPlaying;
    }

    public void setDlnaVisibility(boolean visible) {
        // The flag only mirrors what the caller passes; isDlnaPlaying returns it without asking
        // the adapter.
        dlnaPlaying = visible;
        adapter.setCastVisible(visible);
    }

    @Override
    public void setPlayerScreenType(ScreenType screenType) {
        super.setPlayerScreenType(screenType);
        // Only small portrait mode restores the default controller; other modes keep whatever is
        // installed, such as a layout set by setCustomController.
        if (screenType == ScreenType.MIN_SCREEN_PORTRAIT) useController(normalController);
    }

    @Override
    public View getCoverView() {
        return cover;
    }

    @Override
    public void onProgressUpdate(int duration, int position) {
    }

    @Override
    public Activity getActivity() {
        // Returns null when the view was built with a context that is not an Activity.
        return getContext() instanceof Activity ? (Activity) getContext() : null;
    }

    @Override
    public ScreenType getScreenType() {
        return screenType;
    }

    @Override
    public void setScreenType(ScreenType screenType) {
        this.screenType = screenType;
        // The listener is called on every set, even when the type has not changed.
        if (screenTypeListener != null) screenTypeListener.accept(screenType);
    }

    @Override
    public View getPlayerView() {
        return this;
    }
}
