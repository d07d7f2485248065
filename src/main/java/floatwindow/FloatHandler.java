/*
 * Callback through which a page receives the player view to place into the floating window.
 */
package floatwindow;

import android.view.View;

/**
 * 切到浮窗时由页面把播放视图放进浮窗
 */
public interface FloatHandler {
    void showFloatWindow(View playerView);
}
