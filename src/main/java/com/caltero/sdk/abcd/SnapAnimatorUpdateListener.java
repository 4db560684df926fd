/*
 * Moves the floating button on each frame of the snap animation from FloatDragListener. The
 * animated float, truncated, becomes x, and y stays at the drop point minus the touch offset. Side
 * is -1 and last is false, so only the end listener commits the final edge.
 */
package com.caltero.sdk.abcd;

import android.animation.ValueAnimator;
import android.os.Build;

public class SnapAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final FloatDragListener host;
    public final float rawY;

    public SnapAnimatorUpdateListener(FloatDragListener host, float rawY) {
        this.host = host;
        this.rawY = rawY;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {

            Float val = (Float) animation.getAnimatedValue();

            host.callback.updatePosition(val.intValue(), (int) (rawY - host.downY), -1, false);
        }
    }
}
