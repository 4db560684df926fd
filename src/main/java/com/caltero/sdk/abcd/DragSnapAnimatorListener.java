/*
 * Finishes a snap-to-edge animation started by FloatDragListener. When the animator ends, it
 * commits the final edge x and side to the floating button with the last argument true, then
 * resets the host's touch offsets to zero.
 */
package com.caltero.sdk.abcd;

import android.animation.Animator;

public class DragSnapAnimatorListener implements Animator.AnimatorListener {
    public final FloatDragListener host;
    public final float newX;
    public final float rawY;
    /**
     * 1 for the zero edge and 2 for the far edge, as chosen in FloatDragListener.onTouch.
     */
    public final int side;

    public DragSnapAnimatorListener(FloatDragListener host, float newX, float rawY, int side) {
        this.host = host;
        this.newX = newX;
        this.rawY = rawY;
        this.side = side;
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // y subtracts the host's downY, so it must be computed before the reset below.
        host.callback.updatePosition((int) newX, (int) (rawY - host.downY), side, true);
        host.downX = 0f;
        host.downY = 0f;
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
