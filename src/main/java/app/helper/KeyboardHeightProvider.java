/*
 * Detects the soft keyboard by comparing the height of the window's visible frame with the screen
 * side that is vertical in the current orientation. The global layout listener is attached to the
 * content view's first child when the first listener is added and detached when the last is
 * removed. Each layout pass that changes the visible height may fire an open or close event to all
 * listeners. Screen sizes and status bar height are read once, in the constructor.
 */
package app.helper;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import app.display.ScreenUtils;
import app.display.StatusBarUtils;

import java.util.LinkedList;
import java.util.List;

/**
 * Keyboard height provider, this class compares the visible window height of the content view with the screen size to detect when the keyboard is opened and closed.
 */
public class KeyboardHeightProvider implements ViewTreeObserver.OnGlobalLayoutListener {

    private final View rootView;

    /**
     * Listeners in insertion order; null entries are skipped when notifying.
     */
    private final List<KeyboardListener> listeners = new LinkedList<>();

    /**
     * Last reported state, so open and close each fire once per transition.
     */
    private boolean keyboardOpen;

    private int statusBarHeight;

    /**
     * Both sides are kept so the check can pick the vertical one after a rotation without reading
     * the metrics again.
     */
    private int screenLongSide;

    private int screenShortSide;

    /**
     * Starts at 0, so the first layout pass always runs the check.
     */
    private int lastVisibleHeight;

    private boolean adjustPadding;

    public KeyboardHeightProvider(Activity activity) {
        int widthPixels = activity.getResources().getDisplayMetrics().widthPixels;
        int heightPixels = activity.getResources().getDisplayMetrics().heightPixels;
        statusBarHeight = StatusBarUtils.getStatusBarHeight(activity);
        screenLongSide = Math.max(widthPixels, heightPixels);
        screenShortSide = Math.min(widthPixels, heightPixels);
        // First child of android.R.id.content, the root of the activity's own layout.
        rootView = ((FrameLayout) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    private int getVisibleHeight() {
        if (rootView != null) {
            Rect r = new Rect();
            rootView.getWindowVisibleDisplayFrame(r);
            // Height of the part of the window not covered by system windows such as the keyboard.
            return r.bottom - r.top;
        }

        return 0;
    }

    private void notifyKeyboardClosed() {
        for (KeyboardListener listener : listeners) {
            if (listener != null) {
                listener.onKeyboardClosed();
            }
        }
    }

    private void notifyKeyboardOpened(int keyboardHeight) {
        for (KeyboardListener listener : listeners) {
            if (listener != null) {
                listener.onKeyboardOpened(keyboardHeight);
            }
        }
    }

    /**
     * 设置需要配置键盘状态的监听器，并在开始监听时重置键盘状态
     *
     * @param listener 键盘监听器
     */
    public void addListener(KeyboardListener listener) {
        listeners.add(listener);
        // Each added listener resets the state, so the next layout with the keyboard shown reports
        // it as opened again.
        keyboardOpen = false;
        // start global listener.
        if (listeners.size() == 1) {
            // Registered only when the list goes from empty to one entry, so the observer is added
            // once.
            rootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        }
    }

    public int getKeyboardHeight() {
        int sideValue = ScreenUtils.isLandscape(rootView.getContext()) ? screenShortSide : screenLongSide;
        // Adds the status bar height, e.g. 2400 - 1400 + 80 = 1080, so it exceeds the value passed
        // to onKeyboardOpened.
        return sideValue - getVisibleHeight() + statusBarHeight;
    }

    public void removeListener(KeyboardListener listener) {
        if (!listeners.contains(listener)) {
            return;
        }
        listeners.remove(listener);
        if (listeners.size() == 0) {
            if (rootView != null && rootView.getViewTreeObserver() != null) {
                // The removal method was renamed in API 16; the older name is used below that
                // level.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    rootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            }
        }
    }

    @Override
    public void onGlobalLayout() {
        int visibleHeight = getVisibleHeight();
        // Passes where the visible height did not change are ignored.
        if (rootView != null && visibleHeight != lastVisibleHeight) {
            int sideValue = ScreenUtils.isLandscape(rootView.getContext()) ? screenShortSide : screenLongSide;
            int heightDifference = sideValue - visibleHeight;
            // More than a quarter of the vertical side hidden counts as open: with side 2400 and
            // visible height 1400, the difference 1000 exceeds 600.
            if (heightDifference > (sideValue / 4)) {
                if (!keyboardOpen) {
                    notifyKeyboardOpened(heightDifference);
                    keyboardOpen = true;
                }
            } else {
                if (keyboardOpen) {
                    notifyKeyboardClosed();
                    keyboardOpen = false;
                }
            }
            if (adjustPadding) {
                rootView.setPadding(0, 0, 0, getKeyboardHeight());
            }
            lastVisibleHeight = visibleHeight;
        }
    }

    /**
     * Observes when the keyboard is shown and hidden.
     */
    public interface KeyboardListener {

        void onKeyboardOpened(int keyBoardHeight);

        void onKeyboardClosed();
    }
}
