/*
 * A FrameLayout that owns one MediaPlayerBase and keeps the settings that must outlast each opened
 * stream: headers, URL, play mode, base speed and mute, plus a few values it only stores. play
 * pushes the stored speed, looping and volume into the freshly opened core, so settings made
 * before the first play still take effect. The listener setters write straight into the core's
 * listener fields. Those fields survive open and release, because only the inner MediaPlayer is
 * replaced.
 */
package com.galvivo.player;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import java.util.HashMap;

/**
 * 播放视图：持有播放内核，记录画面比例、播放模式、倍速、解码方式与屏幕状态
 */
public class CoreVideoPlayer extends FrameLayout {
    /**
     * Values for playMode; only PLAY_MODE_LOOP turns looping on.
     */
    public static final int PLAY_MODE_SINGLE = 0;
    public static final int PLAY_MODE_LOOP = 1;

    /**
     * Created once and reused across plays; each open releases the previous MediaPlayer first.
     */
    private final MediaPlayerBase player = new MediaPlayerBase();
    /**
     * Read by the next play; when it is null or empty, the core opens the URL without headers.
     */
    private HashMap<String, String> headers;
    private String url;
    private int scaleType;
    private int playMode = PLAY_MODE_SINGLE;
    private int decodeMode;
    private int orientation;
    /**
     * The base speed: startSpeedUp changes only the core's speed, and stopSpeedUp returns the core
     * to this value.
     */
    private float playSpeed = 1.0f;
    private boolean muted;
    private ScreenType screenType = ScreenType.MIN_SCREEN_PORTRAIT;

    public CoreVideoPlayer(Context context) {
        super(context);
    }

    public void setOnInfoListener(MediaPlayerBase.PlayerInfoListener l) { player.infoListener = l; }

    public void setOnErrorListener(MediaPlayerBase.PlayerErrorListener l) { player.errorListener = l; }

    public void setOnPreparedListener(MediaPlayerBase.PlayerPreparedListener l) { player.preparedListener = l; }

    public void setOnCompletionListener(MediaPlayerBase.PlayerCompletionListener l) { player.completionListener = l; }

    public void setOnSeekCompleteListener(MediaPlayerBase.PlayerSeekListener l) { player.seekListener = l; }

    public void setOnBufferingUpdateListener(MediaPlayerBase.PlayerBufferListener l) { player.bufferListener = l; }

    public void setPlayerHeaders(HashMap<String, String> headers) {
        this.headers = headers;
    }

    public void play(String url) {
        this.url = url;
        // Sets the speed in the core before opening; the core applies it when preparation
        // finishes.
        player.setSpeed(playSpeed);
        player.open(getContext(), url, headers, playMode == PLAY_MODE_LOOP);
        // Volume is set after open because setVolume does nothing while the core has no inner
        // MediaPlayer.
        player.setVolume(muted ? 0f : 1f);
    }

    /** 正在播的地址（还没播时为 null） */
    public String getUrl() {
        return url;
    }

    /** 从头重播或播放完成后继续 */
    public void continuePlay() {
        // Status 0 (idle or released) or -1 (error) reopens the stored URL; any other status calls
        // start, which acts only when the core is prepared, paused or completed. E.g. after
        // onDestroy the status is 0, so this reopens the stream.
        if (player.getStatus() <= 0 && url != null) {
            play(url);
        } else {
            player.start();
        }
    }

    public void pausePlay() { player.pause(); }

    public void resumePlay() { player.start(); }

    public void seekTo(int ms) { player.seekTo(ms); }

    public void setMute(boolean mute) {
        muted = mute;
        player.setVolume(mute ? 0f : 1f);
    }

    public boolean isMute() { return muted; }

    /**
     * Leaves playSpeed unchanged, so stopSpeedUp can return to the base speed.
     */
    public void startSpeedUp(float speed) { player.setSpeed(speed); }

    public void stopSpeedUp() { player.setSpeed(playSpeed); }

    /**
     * Returns the core's speed, which during a speed-up is the temporary value rather than
     * playSpeed.
     */
    public float getSpeed() { return player.getSpeed(); }

    public void setScaleType(int scaleType) { this.scaleType = scaleType; }

    public int getScaleType() { return scaleType; }

    public void setPlayMode(int playMode) {
        this.playMode = playMode;
        // Takes effect at once on an open player; otherwise play passes the looping flag to open.
        player.setLooping(playMode == PLAY_MODE_LOOP);
    }

    public int getPlayMode() { return playMode; }

    public void setPlaySpeed(float speed) {
        playSpeed = speed;
        // The speed reaches the video only while playing; otherwise it is applied at the next
        // start or when preparation finishes.
        player.setSpeed(speed);
    }

    public void setDecodeMode(int decodeMode) { this.decodeMode = decodeMode; }

    public int getDecodeMode() { return decodeMode; }

    public void setOrientation(int orientation) { this.orientation = orientation; }

    public void setPlayerScreenType(ScreenType screenType) { this.screenType = screenType; }

    public ScreenType getPlayerScreenType() { return screenType; }

    public int getCurrentStatus() { return player.getStatus(); }

    public int getDuration() { return player.getDuration(); }

    public int getCurrentPosition() { return player.getCurrentPosition(); }

    public int getBufferPercentage() { return player.getBufferPercentage(); }

    public boolean isPlaying() { return player.isPlaying(); }

    public int getVideoWidth() { return player.getVideoWidth(); }

    public int getVideoHeight() { return player.getVideoHeight(); }

    /**
     * Both sizes read 0 before preparation, so this returns false until then.
     */
    public boolean isPortraitVideo() { return getVideoHeight() > getVideoWidth(); }

    public void onPause() { player.pause(); }

    public void onResume() { player.start(); }

    /**
     * The status drops to 0 but url is kept, so continuePlay can reopen it.
     */
    public void onDestroy() { player.release(); }
}
