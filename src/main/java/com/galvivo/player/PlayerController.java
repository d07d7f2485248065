/*
 * Builds the player's control overlay in code. A vertical bar holds the title, a seek bar and a
 * network-speed label, and a loading spinner, an error text and a speed-up hint sit directly on
 * the frame. Taps, long presses and drags go to the single PlayerCallback set through
 * setOnControllerEventListener. With no callback set, all of them are ignored. The player drives
 * the display back through the setters and passes progress as a 0–1 fraction, which the seek bar
 * maps to 0–1000.
 */
package com.galvivo.player;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * 播放控制层：标题、进度、加载中、出错、倍速提示；点击交给播放器
 */
public class PlayerController extends FrameLayout {
    /**
     * This is the only receiver of controller events. It is null until set and null again after
     * onDestroy, and every forwarding call checks it first.
     */
    private PlayerCallback listener;
    public final TextView tvTitle;
    public final TextView tvError;
    public final TextView tvSpeedUp;
    public final TextView tvNetSpeed;
    public final ProgressBar loading;
    public final SeekBar seekBar;
    public final View bar;
    private boolean playStatus; // true 显示播放按钮
    private boolean muteEnable;
    private boolean castEnable = true;
    private long freeTime = -1;
    private int orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;

    public PlayerController(Context context) {
        super(context);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        // bar is the whole vertical box, so setControllerVisibility shows or hides the title, the
        // seek bar and the speed label together.
        bar = box;
        tvTitle = add(box, new TextView(context));
        seekBar = add(box, new SeekBar(context));
        tvNetSpeed = add(box, new TextView(context));
        addView(box);
        // These three views go straight onto the frame after the box, so the frame draws them on
        // top of the bar.
        loading = add(this, new ProgressBar(context));
        tvError = add(this, new TextView(context));
        tvError.setText("播放出错，请重试");
        tvSpeedUp = add(this, new TextView(context));
        tvSpeedUp.setText("3X 快进中");
        tvError.setVisibility(GONE);
        tvSpeedUp.setVisibility(GONE);
        loading.setVisibility(GONE);
        // The bar uses 1000 steps, so a fraction of 0.25 is position 250. Drags and setProgress
        // share this factor.
        seekBar.setMax(1000);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar s, int progress, boolean fromUser) {
                // Only user drags are reported, with type 0 while the finger moves. For example,
                // position 375 is sent as 0.375. Calls to setProgress from code are not echoed
                // back.
                if (fromUser && listener != null) listener.onProgressChanged(s, 0, progress / 1000f);
            }

            @Override
            public void onStartTrackingTouch(SeekBar s) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar s) {
                // On release the final position is sent with type 1. For example, 640 is sent as
                // 0.64.
                if (listener != null) listener.onProgressChanged(s, 1, s.getProgress() / 1000f);
            }
        });
        // A tap anywhere on the frame toggles play. The long-press listener returns true, which
        // consumes the press so the tap does not fire as well.
        setOnClickListener(v -> {
            if (listener != null) listener.onPlayToggleClicked(v);
        });
        setOnLongClickListener(v -> {
            if (listener != null) listener.onSpeedUpChanged(v, true);
            return true;
        });
    }

    /**
     * Adds the view to the parent and returns it with its own type, so a field can be created and
     * attached in one line.
     */
    private <T extends View> T add(android.view.ViewGroup parent, T view) {
        parent.addView(view);
        return view;
    }

    public void setOnControllerEventListener(PlayerCallback listener) {
        this.listener = listener;
    }

    /** 长按松开，结束倍速 */
    public void onLongPressReleased() {
        // The long-click listener only reports the start, so an outside caller must call this when
        // the finger lifts to end the speed-up.
        if (listener != null) listener.onSpeedUpChanged(this, false);
    }

    public void setMuteEnable(boolean enable) { muteEnable = enable; }

    public boolean isMuteEnable() { return muteEnable; }

    public void setPlayStatus(boolean showPlay) { playStatus = showPlay; }

    public boolean getPlayStatus() { return playStatus; }

    public void setLoadingVisibility(boolean visible) { loading.setVisibility(visible ? VISIBLE : GONE); }

    public void setErrorVisibility(boolean visible, int code) { tvError.setVisibility(visible ? VISIBLE : GONE); }

    public void setControllerVisibility(boolean visible) { bar.setVisibility(visible ? VISIBLE : GONE); }

    public void setPlayerCoverVisibility(boolean visible) {
    }

    public void setCastEnable(boolean enable) { castEnable = enable; }

    public void setCastVisibility(boolean visible) {
    }

    public void setSpeedUpAnimVisibility(boolean visible) { tvSpeedUp.setVisibility(visible ? VISIBLE : GONE); }

    public void setProgress(float progress, float buffer, int duration) {
        // progress and buffer are 0–1 fractions scaled like drag values. For example, 0.4 and 0.7
        // give 400 and 700, and the buffered part shows as secondary progress.
        seekBar.setProgress((int) (progress * 1000));
        seekBar.setSecondaryProgress((int) (buffer * 1000));
    }

    public void setFreeTime(long time) { freeTime = time; }

    public void setVideoName(String name) { tvTitle.setText(name); }

    /**
     * Shows the raw number with a "KB/s" suffix and does no unit conversion. For example, 512
     * shows as "512KB/s".
     */
    public void setNetworkSpeed(int kbps) { tvNetSpeed.setText(kbps + "KB/s"); }

    /**
     * Only stores the value, which getOrientation returns. This method does not rotate anything.
     */
    public void setOrientation(int orientation) { this.orientation = orientation; }

    public int getOrientation() { return orientation; }

    public void onPause() {
    }

    public void onResume() {
    }

    /**
     * Clearing the listener turns every later event into a no-op and drops the reference to the
     * player.
     */
    public void onDestroy() {
        listener = null;
    }
}
