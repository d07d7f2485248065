/*
 * Small fade, press and spin helpers built on View.animate(). Both fades share one run path that
 * notifies the callback before starting and after finishing.
 */
package anim;

import android.view.View;

/**
 * 淡入淡出
 */
public class ViewAnimator {
    private static final long DURATION = 200;

    public static class AnimationCallback {
        public void onAnimationStart(View view) {
        }

        public void onAnimationEnd(View view) {
        }
    }

    public static void animateIn(View view, AnimationCallback callback) {
        // Starts from fully transparent so the fade-in always runs from 0 to 1.
        view.setAlpha(0f);
        run(view, 1f, callback);
    }

    public static void animateOut(View view, AnimationCallback callback) {
        run(view, 0f, callback);
    }

    private static void run(View view, float alpha, AnimationCallback callback) {
        callback.onAnimationStart(view);
        view.animate().alpha(alpha).setDuration(DURATION).withEndAction(() -> {
            // Alpha is reset to 1 after either fade, so a view is opaque again once a fade-out
            // ends; anything that should stay hidden must be done in onAnimationEnd.
            view.setAlpha(1f);
            callback.onAnimationEnd(view);
        }).start();
    }

    /** 点击：轻缩一下 */
    public static void animateClick(View view) {
        view.animate().scaleX(0.85f).scaleY(0.85f).setDuration(DURATION / 2)
                .withEndAction(() -> view.animate().scaleX(1f).scaleY(1f).setDuration(DURATION / 2).start()).start();
    }

    /** 刷新：转一圈 */
    public static void animateRefresh(View view) {
        view.setRotation(0f);
        view.animate().rotation(360f).setDuration(DURATION * 2).start();
    }
}
