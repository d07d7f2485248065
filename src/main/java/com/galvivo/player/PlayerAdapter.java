/*
 * Bridges a CoreVideoPlayer to its on-screen controller, menu, screen host and playback helper.
 * The player's prepared, buffering and error callbacks post messages to PlayerMessageHandler, and
 * so does a Timer whose period is scaled by play speed. processMessage then updates controller
 * visibility, progress, the playback-helper position and the daily watch-time counters on the
 * handler's thread. Controller and menu clicks arrive through the PlayerEventListener methods.
 * Each one first offers the event to the optional outer eventListener, which claims it by
 * returning true; otherwise the adapter acts itself. setController must be called before methods
 * that use the controller unguarded, such as playUrl, setFreeTime or switchScreen.
 */
package com.galvivo.player;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.view.View;

import app.helper.PrefsHelper;
import playback.PlaybackHelper;
import c7.AppLog;
import com.galvivo.engineer.LogUtil;
import com.galvivo.plugin.provider.ICastProvider;
import events.ProgressSeekEvent;
import events.SpeedChangeEvent;
import s4.DebugLog;
import floatwindow.FloatHandler;
import app.module.ServiceLocator;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

public class PlayerAdapter implements PlayerEventListener, PlayerCallback, MediaPlayerBase.PlayerCompletionListener, MediaPlayerBase.PlayerErrorListener, MediaPlayerBase.PlayerBufferListener, MediaPlayerBase.PlayerInfoListener, MediaPlayerBase.PlayerPreparedListener, MediaPlayerBase.PlayerSeekListener {
    private static final String TAG = "PlayerAdapter";
    /**
     * MSG_CALCULATE_PROGRESS is posted by the timer task, MSG_STATUS_CHANGED by player callbacks
     * and onError, and MSG_REFRESH_STATUS by requestStatusRefresh.
     */
    private static final int MSG_CALCULATE_PROGRESS = 1;
    private static final int MSG_STATUS_CHANGED = 2;
    private static final int MSG_REFRESH_STATUS = 3;

    /**
     * Fraction of position over duration from the latest tick; bufferPercent holds the player's
     * buffer percentage divided by 100.
     */
    private float progress = 0;
    private float bufferPercent = 0;

    public String videoName;

    public CoreVideoPlayer videoPlayer;
    public PlayerEventListener eventListener; // 播放器事件监听器
    public PlayerController controller;
    public PlaybackHelper playbackHelper;
    private StatusListener statusListener;

    public String url;
    public Uri videoUri;

    private Context context;
    private ScreenHost screenHost;
    private MenuView menuView;
    private PlayerMessageHandler messageHandler;
    /**
     * Player status seen at the end of the previous processMessage run; if the current status
     * differs, any message, including a progress tick, reruns the status UI update.
     */
    private int lastStatus = 0; //上一次的状态
    private String castUrl = null;//投屏的链接
    /**
     * Threshold that is multiplied by 1000 before it is compared with the player position; at -1
     * or 0 the progress tick makes no onPositionSaved calls.
     */
    private long freeTime = -1;
    /**
     * Counts progress ticks; updateWatchTime acts only on every fifth one.
     */
    private long tickCount = 0;

    // 使用timer记录时间
    private float playSpeed;
    /**
     * Tick speed saved when speed-up starts and restored when it ends; playSpeed holds the speed
     * last passed to startTicker.
     */
    private float savedSpeed;
    /**
     * The Timer is created once and reused, and startTicker replaces only the task.
     */
    private Timer timer;
    private TimerTask progressTask;

    private boolean muteEnabled = false;//静音是否开启
    private boolean speedUpEnabled = true;

    /**
     * Player screen type captured on the way into a float window and read back by switchScreen
     * when isBackPressed is true; it stays null until the first float switch.
     */
    private ScreenType screenTypeBeforeFloat = null; // 点击浮窗前的Activity中的屏幕方向
    private FloatHandler floatHandler; // 点击浮窗后的监听实现器

    /**
     * Preference keys used by updateWatchTime: the total accumulated for today and the time of the
     * last update.
     */
    public static String KEY_PLAY_TODAY_TIME = "sp_play_today_time";
    public static String KEY_PLAY_TIME_MARK = "sp_play_time_mark";

    /**
     * Receives the player's current status and the message object each time the status block in
     * processMessage runs.
     */
    public interface StatusListener {
        void onStatus(int status, Object object);
    }

    /**
     * Starts the ticker at normal speed before any controller is set, so early ticks must tolerate
     * a null controller; then registers this adapter for all player callbacks. The handler binds
     * to the calling thread's Looper, so that thread needs one, and every processMessage call runs
     * there.
     */
    public PlayerAdapter(Context context, ScreenHost screenHost, CoreVideoPlayer videoPlayer) {
        this.context = context;
        this.videoPlayer = videoPlayer;
        this.screenHost = screenHost;
        messageHandler = new PlayerMessageHandler(this);
        startTicker(1.0f);
        videoPlayer.setOnInfoListener(this);
        videoPlayer.setOnErrorListener(this);
        videoPlayer.setOnPreparedListener(this);
        videoPlayer.setOnCompletionListener(this);
        videoPlayer.setOnSeekCompleteListener(this);
        videoPlayer.setOnBufferingUpdateListener(this);
    }

    /**
     * The status block runs on explicit status or refresh messages, and on any message where the
     * status changed since the last run. The progress block runs only for timer ticks when the
     * duration is positive.
     */
    private void processMessage(Message msg) {
        if (msg.what == MSG_REFRESH_STATUS && controller != null) {
            controller.setMuteEnable(muteEnabled);// 更新显示静音状态按钮
        }

        if (msg.what == MSG_STATUS_CHANGED || msg.what == MSG_REFRESH_STATUS || lastStatus != videoPlayer.getCurrentStatus()) {
            if (controller != null) {
                int status = videoPlayer.getCurrentStatus();
                // onError sends obj=true with arg1=-1, so the error UI appears even before the
                // player's own status has become -1.
                if (msg.what == MSG_STATUS_CHANGED && msg.obj instanceof Boolean && (boolean) (msg.obj)) {
                    status = msg.arg1;
                }
                AppLog.e(TAG, "MSG_STATUS_CHANGED status=" + status);
                // Status -1 shows the error view and hides loading and controls, 1 shows loading,
                // 2 and 3 hide the cover and show the controller, and 0, 4 and 5 only set the play
                // button; other values change nothing.
                switch (status) {
                    case -1:
                        controller.setPlayStatus(false);
                        controller.setLoadingVisibility(false);
                        controller.setErrorVisibility(true, -1);
                        controller.setControllerVisibility(false);
                        break;
                    case 0:
                    case 5:
                        controller.setPlayStatus(true);
                        break;
                    case 1:
                        controller.setPlayStatus(false);
                        controller.setLoadingVisibility(true);
                        controller.setErrorVisibility(false, -1);
                        break;
                    case 2:
                    case 3:
                        screenHost.getCoverView().setVisibility(View.GONE);
                        controller.setPlayStatus(false);
                        controller.setLoadingVisibility(false);
                        controller.setErrorVisibility(false, -1);
                        controller.setPlayerCoverVisibility(false);
                        controller.setControllerVisibility(true);
                        break;
                    case 4:
                        controller.setPlayStatus(true);
                        break;
                    default:
                        break;
                }
            }

            // The listener gets the player's own status rather than a forced arg1, together with
            // the message object.
            if (statusListener != null) {
                statusListener.onStatus(videoPlayer.getCurrentStatus(), msg.obj);
            }
        }
        if (msg.what == MSG_CALCULATE_PROGRESS) {
            int duration = videoPlayer.getDuration();
            if (duration > 0) {
                // For position 30000 and duration 120000 this gives 0.25.
                progress = videoPlayer.getCurrentPosition() / (float) duration;
                if (screenHost != null) {
                    screenHost.onProgressUpdate(duration, videoPlayer.getCurrentPosition());
                }
                bufferPercent = videoPlayer.getBufferPercentage() / 100f;
                if (controller != null) {
                    controller.setProgress(progress, bufferPercent, duration);
                    onProgressFraction(progress);
                }
                // On each tick the helper either receives the position while the player is playing
                // or is paused otherwise, which keeps it in step with the player.
                if (playbackHelper != null) {
                    if (videoPlayer.isPlaying()) {
                        playbackHelper.updatePosition(videoPlayer.getCurrentPosition());
                    } else {
                        playbackHelper.pause();
                    }
                }
                // With freeTime 60, every tick past position 60000 reports the position to the
                // outer listener, not just the first one.
                if (freeTime > 0 && videoPlayer.getCurrentPosition() > freeTime * 1000) {
                    onPositionSaved(videoPlayer.getCurrentPosition());
                }
                updateWatchTime();
            }
        }
        // Recorded after both blocks so that the next message compares against this run's status.
        lastStatus = videoPlayer.getCurrentStatus();
    }

    private void attachController(PlayerController controller) {
        controller.setOnControllerEventListener(this);
    }

    private void attachMenu(MenuView menu) {
        menu.setMenuListener(this);
    }

    public StatusListener getStatusListener() {
        return statusListener;
    }

    public CoreVideoPlayer getVideoPlayer() {
        return videoPlayer;
    }

    /**
     * Goes through onError, so it does nothing while no controller is set.
     */
    public void reportError() {
        onError(null, -1, 0);
    }

    /**
     * newConfig is not read; the orientation comes from the Activity's requested orientation, and
     * nothing happens when context is not an Activity.
     */
    public void updateOrientation(Configuration newConfig) {
        if (context instanceof Activity) {
            if (controller != null) {
                controller.setOrientation(((Activity) context).getRequestedOrientation());
            }
        }
    }

    /**
     * Setting timer to null lets a later startTicker create a fresh Timer, because a cancelled
     * java.util.Timer cannot schedule tasks.
     */
    public void release() {
        videoPlayer.onDestroy();
        if (controller != null) {
            controller.onDestroy();
        }
        if (playbackHelper != null) {
            playbackHelper.destroy();
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (progressTask != null) {
            progressTask.cancel();
            progressTask = null;
        }
    }

    /**
     * Queues a forced status of -1 instead of touching views directly, so the UI change runs on
     * the handler thread; it returns false on both paths.
     */
    public boolean onError(MediaPlayerBase mp, int what, int extra) {
        if (controller == null) {
            return false;
        }
        AppLog.e(TAG, "onError what=" + what);
        Message msg = new Message();
        msg.what = MSG_STATUS_CHANGED;
        msg.arg1 = -1;
        msg.obj = true;
        messageHandler.sendMessage(msg);
        return false;
    }

    /**
     * Pauses the player, the controller and the playback helper together; resumePlayback mirrors
     * it.
     */
    public void pausePlayback() {
        videoPlayer.onPause();
        if (controller != null) {
            controller.onPause();
        }
        if (playbackHelper != null) {
            playbackHelper.pause();
        }
    }

    public void resumePlayback() {
        videoPlayer.onResume();
        if (controller != null) {
            controller.onResume();
        }
        if (playbackHelper != null) {
            playbackHelper.resume();
        }
    }

    /**
     * Shows the cover and hides the controls until processMessage sees status 2 or 3, and it needs
     * a controller and screen host. The helper starts from 0, and any exception it throws is
     * printed and swallowed so playback still proceeds.
     */
    public void playUrl(String url) {
        this.url = url;
        screenHost.getCoverView().setVisibility(View.VISIBLE);
        controller.setControllerVisibility(false);
        videoPlayer.play(url);
        try {
            if (null != playbackHelper) {
                playbackHelper.start(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike resumePlayback, this leaves the controller untouched.
     */
    public void continuePlayback() {
        videoPlayer.continuePlay();
        if (playbackHelper != null) {
            playbackHelper.resume();
        }
    }

    /**
     * Restores the screen type saved before floating; see switchScreen.
     */
    public void restoreScreen() {
        switchScreen(true, false);
    }

    /**
     * This and setCastVisible need a controller to be set.
     */
    public void setCastEnabled(boolean enable) {
        controller.setCastEnable(enable);
    }

    public void setCastVisible(boolean isVisible) {
        controller.setCastVisibility(isVisible);
    }

    public void setFloatHandler(FloatHandler floatHandler) {
        this.floatHandler = floatHandler;
    }

    /**
     * Stored for the progress tick and also shown by the controller, so a controller must be set.
     */
    public void setFreeTime(long time) {
        freeTime = time;
        controller.setFreeTime(time);
    }

    public void setStatusListener(StatusListener statusListener) {
        this.statusListener = statusListener;
    }

    public void setCastUrl(String castUrl) {
        this.castUrl = castUrl;
    }

    public void setPlayerHeaders(HashMap<String, String> headers) {
        videoPlayer.setPlayerHeaders(headers);
    }

    public void setEventListener(PlayerEventListener eventListener) {
        this.eventListener = eventListener;
    }

    /**
     * Replaces the progress task and reschedules it after 100 ms with a period of 1000 / timeSpeed
     * ms. At 3.0 ticks come about every 333 ms, so progress, helper position and watch-time
     * updates run three times as often. Every call also posts a SpeedChangeEvent on the default
     * EventBus.
     */
    public void startTicker(float timeSpeed) {
        if (timer == null) {
            timer = new Timer();
        }
        if (progressTask != null) {
            progressTask.cancel();
            progressTask = null;
        }
        // Runs on the Timer thread, so it only posts a message; all player and view access happens
        // in processMessage.
        progressTask = new TimerTask() {
            @Override
            public void run() {
                if (messageHandler != null) {
                    messageHandler.sendEmptyMessage(MSG_CALCULATE_PROGRESS);
                }
            }
        };
        EventBus.getDefault().post(new SpeedChangeEvent(timeSpeed));
        playSpeed = timeSpeed;
        timer.schedule(progressTask, 100, (long) (1000 / timeSpeed));//相当于倍速
    }

    public void setSpeedUpEnabled(boolean enable) {
        speedUpEnabled = enable;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
        controller.setVideoName(videoName);
    }

    @Override
    public int getCurrentPlayDuration() {
        return videoPlayer.getDuration();
    }

    @Override
    public int getCurrentPlayPosition() {
        return videoPlayer.getCurrentPosition();
    }

    @Override
    public CoreVideoPlayer getVideoPlayerView() {
        return videoPlayer;
    }

    /**
     * muteEnabled is recorded even when the outer listener claims the event, so the next refresh
     * shows that state; the player's mute is set only when the event is not claimed.
     */
    @Override
    public boolean onMuteChanged(View view, boolean isMuted) {
        muteEnabled = isMuted;
        // 外部进行拦截
        if (eventListener != null) {
            if (eventListener.onMuteChanged(view, isMuted)) {
                return false;
            }
        }
        videoPlayer.setMute(isMuted);
        return true;
    }

    /**
     * With isShowVipPage true the outer listener is skipped. It returns true when no cast provider
     * is registered. Each non-null source, videoUri and then castUrl, is handed to the provider
     * with the current position.
     */
    public boolean startCast(Context context, View view, boolean isShowVipPage) {
        // 外部进行拦截
        if (!isShowVipPage) {
            if (eventListener != null) {
                if (eventListener.onCastClicked(view)) {
                    return false;
                }
            }
        }
        ICastProvider provider = (ICastProvider) ServiceLocator.getInstance().getService(ICastProvider.class);
        if (provider == null) {
            return true;
        }
        if (videoUri != null) {
            provider.startActivity(context, videoUri.toString(), videoName, videoPlayer.getCurrentPosition());
        }
        if (castUrl != null) {
            provider.startActivity(context, castUrl, videoName, videoPlayer.getCurrentPosition());
        }
        return true;
    }

    /**
     * In this and the other click handlers, a true return from the outer listener means it handled
     * the click; the method then returns false without acting on the player.
     */
    @Override
    public boolean onPauseClicked(View view) {
        // 外部进行拦截
        if (eventListener != null) {
            if (eventListener.onPauseClicked(view)) {
                return false;
            }
        }
        videoPlayer.pausePlay();
        if (playbackHelper != null) {
            playbackHelper.pause();
        }
        return true;
    }

    /**
     * Clearing lastStatus and posting MSG_REFRESH_STATUS makes the next processMessage reapply the
     * mute button and the status UI. A controller is needed when context is an Activity.
     */
    public void requestStatusRefresh() {
        lastStatus = 0;// 重置上次播放状态，主动刷新
        Message msg = Message.obtain();
        msg.what = MSG_REFRESH_STATUS;
        messageHandler.sendMessage(msg);

        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            controller.setOrientation(activity.getRequestedOrientation());
        }
    }

    /**
     * A click that is not claimed opens the menu, if one was set with setMenu.
     */
    @Override
    public boolean onMenuClicked(View view) {
        // 外部进行拦截
        if (eventListener != null) {
            if (eventListener.onMenuClicked(view)) {
                return false;
            }
        }
        if (menuView != null) {
            menuView.setMenuVisibility(true);
        }
        return true;
    }

    /**
     * The outer listener is only notified here and cannot cancel the seek; it is skipped when it
     * is itself a PlayerAdapter. The fraction is scaled by the duration, so 0.5 of 120000 gives
     * 60000. Only type 1 seeks, pauses the helper and posts a ProgressSeekEvent; other types only
     * log.
     */
    @Override
    public boolean onProgressChanged(View view, int type, float progress) {
        // 外部进行拦截，且不能是其他的播放器控制器
        if (eventListener != null && !(eventListener instanceof PlayerAdapter)) {
            LogUtil.log(TAG,"onViewProgressChanged----"+eventListener.toString());
            eventListener.onProgressChanged(view, type, progress);
        }
        int sec = (int) (videoPlayer.getDuration() * progress);
        AppLog.e(TAG, "onViewProgressChanged progress=" + progress);
        AppLog.e(TAG, "onViewProgressChanged sec=" + sec);
        if (type == 1) {
            videoPlayer.seekTo(sec);
            if (playbackHelper != null) {
                playbackHelper.pause();
            }
            EventBus.getDefault().post(new ProgressSeekEvent());
        }
        return true;
    }

    @Override
    public boolean onCastClicked(View view) {
        // Passes false so the outer listener still gets the chance to claim the click.
        return startCast(view.getContext(), view, false);
    }

    @Override
    public void onPositionSaved(int position) {
        if (null != eventListener) {
            eventListener.onPositionSaved(position);
        }
    }

    /**
     * Posts a status message so the UI update runs on the handler thread.
     */
    @Override
    public void onPrepared(MediaPlayerBase mp) {
        AppLog.e(TAG, "onPrepared");
        messageHandler.sendEmptyMessage(MSG_STATUS_CHANGED);
    }

    @Override
    public boolean onResumeClicked(View view) {
        // 外部进行拦截
        if (eventListener != null) {
            if (eventListener.onResumeClicked(view)) {
                return false;
            }
        }
        videoPlayer.resumePlay();
        if (playbackHelper != null) {
            playbackHelper.resume();
        }
        return true;
    }

    /**
     * Only offers the event to the outer listener; there is no default action.
     */
    @Override
    public boolean onToggleClicked(View view, boolean isShow) {
        // 外部进行拦截
        if (eventListener != null) {
            if (eventListener.onToggleClicked(view, isShow)) {
                return false;
            }
        }
        return true;
    }

    /**
     * From either full-screen type it returns to the small portrait screen. Otherwise it forwards
     * to the Activity's back handling, but only when a view is given. It returns false only when
     * the event is claimed or no Activity is available.
     */
    @Override
    public boolean onBackClicked(View view) {
        // 外部进行拦截
        if (eventListener != null) {
            if (eventListener.onBackClicked(view)) {
                return false;
            }
        }

        // The Activity comes from context when possible and otherwise from the screen host, as in
        // switchScreen.
        Activity activity;
        if (context instanceof Activity) {
            activity = (Activity) context;
        } else {
            activity = screenHost.getActivity();
        }
        if (activity == null) {
            return false;
        }
        if (screenHost.getScreenType() == ScreenType.FULL_SCREEN_LANDSCAPE || screenHost.getScreenType() == ScreenType.FULL_SCREEN_PORTRAIT) {
            // The controller holds the target orientation, which is then applied to both the
            // Activity and the player.
            controller.setOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            activity.setRequestedOrientation(controller.getOrientation());
            videoPlayer.setOrientation(controller.getOrientation());
            screenHost.setScreenType(ScreenType.MIN_SCREEN_PORTRAIT);
            videoPlayer.setPlayerScreenType(ScreenType.MIN_SCREEN_PORTRAIT);
            return true;
        } else {
            if (view != null) {
                activity.onBackPressed();
            }
        }
        return true;
    }

    @Override
    public boolean onPlayToggleClicked(View view) {
        // 外部进行拦截
        if (eventListener != null) {
            if (eventListener.onPlayToggleClicked(view)) {
                return false;
            }
        }
        // The choice is made from the player's isPlaying state, not from the controller's button
        // state.
        if (!videoPlayer.isPlaying()) {
            resumePlayback();
            if (playbackHelper != null) {
                playbackHelper.resume();
            }
        } else {
            pausePlayback();
            if (playbackHelper != null) {
                playbackHelper.pause();
            }
        }
        return true;
    }

    /**
     * Called on every progress tick while a controller is set; only forwards the fraction to the
     * outer listener.
     */
    @Override
    public void onProgressFraction(float progress) {
        // 外部拦截
        if (eventListener != null) {
            eventListener.onProgressFraction(progress);
        }
    }

    /**
     * While speed-up is held, ticks run at 3.0 and the player speeds up by the same factor; on
     * release the ticker returns to the speed saved at the start. Ignored when speed-up is
     * disabled, and it needs a controller.
     */
    @Override
    public void onSpeedUpChanged(View view, boolean isStart) {
        if (!speedUpEnabled) {
            return;
        }
        if (isStart) {
            savedSpeed = playSpeed;
            startTicker(3.0f);
            videoPlayer.startSpeedUp(3.0f);
            controller.setSpeedUpAnimVisibility(true);
        } else {
            startTicker(savedSpeed);
            videoPlayer.stopSpeedUp();
            controller.setSpeedUpAnimVisibility(false);
        }

    }

    /**
     * Type 0 sets the scale, 1 the play mode, 3 the play speed and 4 the decode mode. The value
     * must be a Float for type 3 and an Integer otherwise, or the cast throws ClassCastException.
     * Any other type, including 2, is ignored.
     */
    @Override
    public void onSettingChanged(View view, int type, Object value) {
        if (type == 0) {
            videoPlayer.setScaleType((Integer) value);
        }
        if (type == 1) {
            videoPlayer.setPlayMode((Integer) value);
        }
        if (type == 3) {
            videoPlayer.setPlaySpeed((Float) value);
        }
        if (type == 4) {
            videoPlayer.setDecodeMode((Integer) value);
        }
    }

    /**
     * The percent is only logged; the tick reads the buffer level from the player itself.
     */
    @Override
    public void onBufferingUpdate(MediaPlayerBase mp, int percent) {
        AppLog.e(TAG, "onBufferingUpdate percent=" + percent);
        messageHandler.sendEmptyMessage(MSG_STATUS_CHANGED);
    }

    /**
     * Buffering start and end toggle the loading view, and code 703, logged as network bandwidth,
     * passes extra to setNetworkSpeed. It returns false on every path and does nothing without a
     * controller.
     */
    @Override
    public boolean onInfo(MediaPlayerBase mp, int what, int extra) {
        if (controller == null) {
            return false;
        }
        AppLog.e(TAG, "onInf " + what);
        switch (what) {
            case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                controller.setLoadingVisibility(true);
                AppLog.e(TAG, "MEDIA_INFO_BUFFERING_START");
                break;
            case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                controller.setLoadingVisibility(false);
                AppLog.e(TAG, "MEDIA_INFO_BUFFERING_END");
                break;
            case 703:
                AppLog.e(TAG, "MEDIA_INFO_NETWORK_BANDWIDTH: " + extra);
                controller.setNetworkSpeed(extra);
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * Switches between screen types through switchScreen, with neither the back flag nor the float
     * flag set.
     */
    @Override
    public boolean onScaleClicked(View view) {
        logDebug("onViewScaleClicked");
        // 外部进行拦截
        if (eventListener != null) {
            if (eventListener.onScaleClicked(view)) {
                return false;
            }
        }
        switchScreen(false, false);
        return true;
    }

    /**
     * Throws when no FloatHandler was set, so setFloatHandler must come first. switchScreen saves
     * the current screen type before the player view is handed to the float window.
     */
    @Override
    public boolean onFloatClicked(View view) {
        // 外部进行拦截
        if (eventListener != null) {
            if (eventListener.onFloatClicked(view)) {
                return false;
            }
        }
        if (floatHandler == null) {
            throw new RuntimeException("Not found float player handler ,Please implements FloatPlayerHandler");
        }
        switchScreen(false, true);
        floatHandler.showFloatWindow(screenHost.getPlayerView());
        return true;
    }

    /**
     * Holds the adapter weakly, so pending timer messages do not keep it reachable; messages that
     * arrive after it has been collected are dropped.
     */
    public static class PlayerMessageHandler extends Handler {
        private WeakReference<PlayerAdapter> adapterRef;

        public PlayerMessageHandler(PlayerAdapter adapter) {
            adapterRef = new WeakReference<>(adapter);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (adapterRef != null && adapterRef.get() != null) {
                adapterRef.get().processMessage(msg);
            }
        }
    }

    /**
     * On every fifth tick, and only while status is 3, adds 5 to today's stored total. If the
     * stored mark is not today, the total is reset to 0 instead, and the mark is set to now in
     * both cases. Ticks 5 and 10 on the same day at status 3 add 10; the increment stays 5
     * whatever the tick period.
     */
    public void updateWatchTime() {
        tickCount++;
        if (tickCount % 5 == 0) {
            if (videoPlayer.getCurrentStatus() == 3) {
                long todayMillis = System.currentTimeMillis();
                long markMillis = PrefsHelper.getInstance().getLong(KEY_PLAY_TIME_MARK, 0L);
                if (DateUtils.isToday(markMillis)) {//是否是当天
                    long todayTime = PrefsHelper.getInstance().getLong(KEY_PLAY_TODAY_TIME, 0L) + 5;
                    PrefsHelper.getInstance().putLong(KEY_PLAY_TODAY_TIME, todayTime);
                    PrefsHelper.getInstance().putLong(KEY_PLAY_TIME_MARK, todayMillis);
                } else {
                    PrefsHelper.getInstance().putLong(KEY_PLAY_TODAY_TIME, 0L);
                    PrefsHelper.getInstance().putLong(KEY_PLAY_TIME_MARK, todayMillis);
                }
            }
        }
    }

    /**
     * Also registers this adapter as the controller's event listener, so its clicks come back to
     * the PlayerEventListener methods here.
     */
    public void setController(PlayerController controller) {
        this.controller = controller;
        attachController(controller);
    }

    public void setPlaybackHelper(PlaybackHelper playbackHelper) {
        this.playbackHelper = playbackHelper;
    }

    /**
     * Also registers this adapter as the menu's listener.
     */
    public void setMenu(MenuView menu) {
        this.menuView = menu;
        attachMenu(menu);
    }

    /**
     * Picks the next screen type and pushes it to the player; without an Activity it does nothing.
     */
    public void switchScreen(boolean isBackPressed, boolean isToFloating) {
        Activity activity;
        if (context instanceof Activity) {
            activity = (Activity) context;
        } else {
            activity = screenHost.getActivity();
        }
        logDebug("lastScreenBeforeFloat: " + screenTypeBeforeFloat);
        ScreenType lastScreen = videoPlayer.getPlayerScreenType();
        if (activity != null) {
            logDebug("当前播放视频宽度：" + videoPlayer.getVideoWidth());
            logDebug("当前播放视频高度：" + videoPlayer.getVideoHeight());
            // Coming back from float, the saved type is restored; any other value, including null,
            // leaves the host's screen type unchanged.
            if (isBackPressed) {
                ScreenType lastScreenType = screenTypeBeforeFloat;
                if (lastScreenType == ScreenType.MIN_SCREEN_PORTRAIT) {
                    screenHost.setScreenType(ScreenType.MIN_SCREEN_PORTRAIT);//新页面播放页上次是竖屏状态，还原为小屏竖屏
                    controller.setOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } else if (lastScreenType == ScreenType.FULL_SCREEN_LANDSCAPE) {
                    screenHost.setScreenType(ScreenType.FULL_SCREEN_LANDSCAPE);
                    controller.setOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                } else if (lastScreenType == ScreenType.FULL_SCREEN_PORTRAIT) {
                    screenHost.setScreenType(ScreenType.FULL_SCREEN_PORTRAIT);//新页面播放页上次是全屏竖屏状态，还原为全屏竖屏
                    controller.setOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            } else {
                // Portrait videos go to float or full portrait, and this branch leaves the
                // controller's orientation as it is.
                if (videoPlayer.isPortraitVideo()) {//竖屏视频
                    logDebug("当前播放视频为竖屏比例");
                    if (isToFloating) {
                        logDebug("浮窗模式，即将切换为浮窗竖屏");
                        // Saved only on the way into floating, for restoreScreen to use later.
                        screenTypeBeforeFloat = lastScreen;
                        screenHost.setScreenType(ScreenType.FLOAT_SCREEN_PORTRAIT);
                    } else {
                        logDebug("全屏模式，即将切换为全屏竖屏");
                        screenHost.setScreenType(ScreenType.FULL_SCREEN_PORTRAIT);
                    }
                } else {//横屏视频
                    logDebug("当前播放视频为横屏");
                    if (isToFloating) {
                        logDebug("浮窗模式，即将切换为浮窗横屏");
                        screenTypeBeforeFloat = lastScreen;
                        screenHost.setScreenType(ScreenType.FLOAT_SCREEN_LANDSCAPE);
                    } else {
                        int orientation;
                        // For landscape videos the Activity's requested orientation picks the
                        // direction. A portrait Activity goes to full landscape and anything else
                        // returns to small portrait, so repeated calls toggle between the two.
                        if (activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                            logDebug("Activity为竖向，即将切换为全屏横屏");
                            screenHost.setScreenType(ScreenType.FULL_SCREEN_LANDSCAPE);
                            orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                        } else {
                            logDebug("Activity为横向，即将切换为半屏竖屏");
                            screenHost.setScreenType(ScreenType.MIN_SCREEN_PORTRAIT);
                            orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                        }
                        controller.setOrientation(orientation);
                    }
                }
            }
            // Runs for every branch that has an Activity, which keeps the player's screen type
            // equal to the host's.
            videoPlayer.setPlayerScreenType(screenHost.getScreenType());
            logDebug("currentScreenType：" + screenHost.getScreenType());
        }
    }

    public FloatHandler getFloatHandler() {
        return floatHandler;
    }

    private void logDebug(String msg) {
        DebugLog.log(TAG, msg);
    }


    public long getFreeTime() {
        return freeTime;
    }
}
