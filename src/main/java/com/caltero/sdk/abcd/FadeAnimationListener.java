package com.caltero.sdk.abcd;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * Second stage of the floating button's fade.
 */
public class FadeAnimationListener implements Animation.AnimationListener {
    public final FloatingButtonView popup;

    public FadeAnimationListener(FloatingButtonView floatingView) {
        this.popup = floatingView;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Skipped if the menu was reopened or the fade was cancelled before the first animation
        // ended.
        if (!this.popup.menuShowing && this.popup.fading) {
            this.popup.updateIcon(false, true);
            Animation animation2;
            // The button slides back onto the screen. edgeSide 1 starts one view-width to the
            // left, and any other side starts one width to the right.
            if (this.popup.edgeSide == 1) {
                animation2 = new TranslateAnimation(Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
            } else {
                animation2 = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
            }
            animation2.setDuration(600L);
            // Keeps the end position after the 600 ms animation finishes.
            animation2.setFillAfter(true);
            animation2.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Clears fading only after the slide ends, so a check during the slide still
                    // sees it as set.
                    FloatingButtonView.setFading(popup, false);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            this.popup.container.startAnimation(animation2);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
