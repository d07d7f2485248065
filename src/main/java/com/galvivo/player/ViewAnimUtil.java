/*
 * Shows or hides a view with the ViewAnimator in and out animations, setting its visibility from
 * the animation callbacks.
 */
package com.galvivo.player;

import android.view.View;

import anim.ViewAnimator;

public class ViewAnimUtil {

    /**
     * A null target is ignored.
     */
    public static void setVisibleAnimated(View target, boolean show) {
        if (target == null) {
            return;
        }
        // Stops any View animation still attached before the new one starts.
        target.clearAnimation();
        if (!show) {
            ViewAnimator.animateOut(target, new ViewAnimator.AnimationCallback() {
                @Override
                public void onAnimationStart(View view) {
                    super.onAnimationStart(view);
                    // The view stays visible while the out animation plays and is set to GONE at
                    // the end, so it no longer takes layout space.
                    target.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(View view) {
                    super.onAnimationEnd(view);
                    target.setVisibility(View.GONE);
                }
            });
        } else {
            ViewAnimator.animateIn(target, new ViewAnimator.AnimationCallback() {
                @Override
                public void onAnimationStart(View view) {
                    super.onAnimationStart(view);
                    // The view is made visible at the start so the in animation can be seen, and
                    // again at the end.
                    target.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(View view) {
                    super.onAnimationEnd(view);
                    target.setVisibility(View.VISIBLE);
                }
            });
        }
    }

}
