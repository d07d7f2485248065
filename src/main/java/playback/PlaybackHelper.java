/*
 * Keeps the last reported playback position and whether playback is running.
 */
package playback;

/**
 * 播放进度记录：播放器每次计时上报的位置与播放状态
 */
public class PlaybackHelper {
    private int position;
    private boolean playing;

    public void start(int position) {
        this.position = position;
        playing = true;
    }

    public void updatePosition(int position) {
        // Every position update also marks playback as running, so a tick arriving after pause
        // flips the state back.
        this.position = position;
        playing = true;
    }

    public void pause() {
        playing = false;
    }

    public void resume() {
        playing = true;
    }

    public void destroy() {
        // Same effect as pause; the last position stays readable after destroy.
        playing = false;
    }

    public int getPosition() {
        return position;
    }

    public boolean isPlaying() {
        return playing;
    }
}
