/*
 * Wraps android.media.MediaPlayer with its own status code, buffer percent and speed, and forwards
 * its callbacks to one listener of each kind. open releases any previous MediaPlayer, builds a new
 * one and prepares it asynchronously; once prepared, playback starts without a further call. Each
 * control method checks the status first, so a call made in the wrong state is silently ignored.
 * The listener fields are package-private and are set by CoreVideoPlayer; they persist through
 * open and release.
 */
package com.galvivo.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.net.Uri;

import java.util.Map;

/**
 * 播放内核：包装 android.media.MediaPlayer，记录状态
 * 状态：-1 出错，0 空闲，1 准备中，2 已准备，3 播放中，4 暂停，5 播放完成
 */
public class MediaPlayerBase {
    public interface PlayerCompletionListener {
        default void onCompletion(MediaPlayerBase mp) {
        }
    }

    public interface PlayerErrorListener {
        boolean onError(MediaPlayerBase mp, int what, int extra);
    }

    public interface PlayerBufferListener {
        void onBufferingUpdate(MediaPlayerBase mp, int percent);
    }

    public interface PlayerInfoListener {
        boolean onInfo(MediaPlayerBase mp, int what, int extra);
    }

    public interface PlayerPreparedListener {
        void onPrepared(MediaPlayerBase mp);
    }

    public interface PlayerSeekListener {
        default void onSeekComplete(MediaPlayerBase mp) {
        }
    }

    /**
     * Null before the first open and after release; each public method that uses it checks for
     * null first, and applySpeed runs only at status 3, when it is set.
     */
    private MediaPlayer player;
    private int status = 0;
    private int bufferPercent = 0;
    /**
     * The requested speed, kept even when no player exists and applied at each start.
     */
    private float speed = 1.0f;
    PlayerErrorListener errorListener;
    PlayerBufferListener bufferListener;
    PlayerInfoListener infoListener;
    PlayerPreparedListener preparedListener;
    PlayerSeekListener seekListener;
    PlayerCompletionListener completionListener;

    public void open(Context context, String url, Map<String, String> headers, boolean looping) {
        release();
        player = new MediaPlayer();
        // Stays at 1 until the asynchronous prepare callback arrives.
        status = 1;
        bufferPercent = 0;
        player.setOnPreparedListener(mp -> {
            // Passes through 2 and becomes 3 in the same callback because playback starts right
            // here; listeners therefore see status 3, with the buffer set to 100.
            status = 2;
            bufferPercent = 100;
            mp.start();
            // Applies a speed that was only stored earlier; e.g. setSpeed(1.5f) called during
            // status 1 takes effect at this point.
            applySpeed();
            status = 3;
            if (preparedListener != null) preparedListener.onPrepared(this);
        });
        player.setOnErrorListener((mp, what, extra) -> {
            status = -1;
            // Sets the status to -1 whether or not a listener exists; returning false makes
            // MediaPlayer call the completion callback next, which then sets status 5.
            return errorListener != null && errorListener.onError(this, what, extra);
        });
        player.setOnInfoListener((mp, what, extra) -> infoListener != null && infoListener.onInfo(this, what, extra));
        player.setOnBufferingUpdateListener((mp, percent) -> {
            bufferPercent = percent;
            if (bufferListener != null) bufferListener.onBufferingUpdate(this, percent);
        });
        player.setOnSeekCompleteListener(mp -> {
            if (seekListener != null) seekListener.onSeekComplete(this);
        });
        player.setOnCompletionListener(mp -> {
            status = 5;
            if (completionListener != null) completionListener.onCompletion(this);
        });
        try {
            // With headers, the Context and Uri overload is used so the headers are sent; a null
            // or empty map uses the plain string overload.
            if (headers != null && !headers.isEmpty()) {
                player.setDataSource(context, Uri.parse(url), headers);
            } else {
                player.setDataSource(url);
            }
            player.setLooping(looping);
            player.prepareAsync();
        } catch (Exception e) {
            status = -1;
            if (errorListener != null) errorListener.onError(this, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    public void start() {
        // Starts only from prepared, paused or completed; idle, preparing and error states ignore
        // the call.
        if (player != null && (status == 2 || status == 4 || status == 5)) {
            player.start();
            status = 3;
            // Applied again here because a speed set while paused was only stored.
            applySpeed();
        }
    }

    public void pause() {
        // Pauses only while playing.
        if (player != null && status == 3) {
            player.pause();
            status = 4;
        }
    }

    public void seekTo(int ms) {
        // Seeking needs status 2 or above, so it also works after completion (status 5).
        if (player != null && status >= 2) {
            player.seekTo(ms);
        }
    }

    public void setVolume(float volume) {
        if (player != null) player.setVolume(volume, volume);
    }

    public void setLooping(boolean looping) {
        if (player != null) player.setLooping(looping);
    }

    public void setSpeed(float speed) {
        this.speed = speed;
        // Applied at once only while playing; otherwise it waits for the next start or for
        // preparation to finish.
        if (status == 3) applySpeed();
    }

    public float getSpeed() {
        return speed;
    }

    private void applySpeed() {
        try {
            player.setPlaybackParams(new PlaybackParams().setSpeed(speed));
        } catch (Exception ignored) {
            // 内核不支持倍速时按原速播放
        }
    }

    public void release() {
        if (player != null) {
            player.release();
            player = null;
        }
        // Reset to 0 even when nothing was open; continuePlay reads 0 as a sign the stream must be
        // reopened.
        status = 0;
    }

    public int getStatus() {
        return status;
    }

    public boolean isPlaying() {
        // True only when both the tracked status and MediaPlayer report playback.
        return player != null && status == 3 && player.isPlaying();
    }

    public int getDuration() {
        // Returns 0 until the stream is prepared, and also after release or an error.
        return player != null && status >= 2 ? player.getDuration() : 0;
    }

    public int getCurrentPosition() {
        return player != null && status >= 2 ? player.getCurrentPosition() : 0;
    }

    public int getBufferPercentage() {
        // The last reported percent; open resets it to 0 and preparation sets it to 100.
        return bufferPercent;
    }

    public int getVideoWidth() {
        return player != null && status >= 2 ? player.getVideoWidth() : 0;
    }

    public int getVideoHeight() {
        return player != null && status >= 2 ? player.getVideoHeight() : 0;
    }
}
