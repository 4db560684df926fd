/*
 * Runs the second stage of the floating button's fade. When the first animation ends, it checks
 * that the menu is closed and the fading flag is still set, then swaps the icon and slides the
 * container back over 600 ms, and finally clears the flag. Both flags are read from the shared
 * FloatingButtonView, so the slide is skipped if the menu reopened in the meantime.
 */
package com.caltero.sdk.abcd;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

public class FadeAnimationListener implements Animation.AnimationListener {
    public final FloatingButtonView floatingView;

    public FadeAnimationListener(FloatingButtonView floatingView) {
        this.floatingView = floatingView;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (!this.floatingView.menuShowing && this.floatingView.fading) {
            this.floatingView.updateIcon(false, true);
            Animation slideBack;
            // Side 1 starts the slide one container width to the left and any other side starts
            // one width to the right; both end at zero offset.
            if (this.floatingView.edgeSide == 1) {
                slideBack = new TranslateAnimation(Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
            } else {
                slideBack = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
            }
            slideBack.setDuration(600L);
            // Keeps the container at its end position once the slide finishes.
            slideBack.setFillAfter(true);
            slideBack.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    FloatingButtonView.setFading(floatingView, false);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            this.floatingView.container.startAnimation(slideBack);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
