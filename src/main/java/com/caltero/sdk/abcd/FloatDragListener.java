/*
 * Turns touches on the floating button into live moves, menu taps and a snap to a screen edge. A
 * GestureDetector feeds the inner GestureListener: onDown records the raw screen point (less the
 * status bar) and the touch offset inside the view, onScroll marks a drag and moves the button,
 * and onSingleTapUp picks menu 1 or 2 by screen half. When the detector does not consume the up or
 * cancel event of a drag, onTouch picks an edge and animates there through
 * SnapAnimatorUpdateListener and DragSnapAnimatorListener, which read and reset the shared downX
 * and downY.
 */
package com.caltero.sdk.abcd;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.res.Configuration;
import android.os.Build;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

public class FloatDragListener implements View.OnTouchListener {
    /**
     * Receives every position update and menu request.
     */
    public FloatingButtonView callback;
    /**
     * Last raw touch point from onDown or onScroll; rawY has statusBarHeight taken off, so y
     * counts from below the status bar when one is shown.
     */
    public float rawX;
    public float rawY;
    /**
     * Touch point inside the view at the down event; subtracting it from the raw point gives the
     * view's top-left, e.g. a touch at raw x 300 that lands 20 px into the button puts the button
     * at x 280.
     */
    public float downX;
    public float downY;
    /**
     * Portrait makes screenWidth the horizontal extent; any other value uses screenHeight.
     */
    public int orientation;
    public int screenWidth;
    public int screenHeight;
    public Activity activity;
    /**
     * Set by onScroll; onTouch snaps on up or cancel only while it is true, so a plain tap never
     * animates.
     */
    public boolean dragging;
    /**
     * 0 in fullscreen; otherwise the platform's status_bar_height dimension, or 0 if that resource
     * is not found.
     */
    public int statusBarHeight;
    public GestureDetector gestureDetector;

    public FloatDragListener(Activity activity, FloatingButtonView floatingButtonView) {
        callback = floatingButtonView;
        this.activity = activity;

        // 屏幕尺寸未初始化时先初始化
        int width = DisplayUtil.screenWidth;
        // Screen size is static state in DisplayUtil; a value of zero or less means it has not
        // been measured yet, so it is measured from this activity.
        if (width <= 0) {
            DisplayUtil.initScreenSize(activity);
            width = DisplayUtil.screenWidth;
        }
        screenWidth = width;
        int height = DisplayUtil.screenHeight;
        if (height <= 0) {
            DisplayUtil.initScreenSize(activity);
            height = DisplayUtil.screenHeight;
        }
        screenHeight = height;

        //判断横竖屏
        orientation = ScreenOrientationHelper.getInstance().getScreenOrientation(activity);
        int statusbar = 0;

        // The mask test is true only when the window lacks FLAG_FULLSCREEN, the case in which a
        // status bar takes up space.
        if ((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != WindowManager.LayoutParams.FLAG_FULLSCREEN) {
            int resid = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resid > 0) {
                statusbar = activity.getResources().getDimensionPixelSize(resid);
            }
        }
        statusBarHeight = statusbar;

        // onTouch passes every event through this detector first; only events it does not consume
        // reach the snap logic.
        gestureDetector = new GestureDetector(activity, new GestureListener());
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (gestureDetector.onTouchEvent(event)) {
            return true;
        } else {
            // After a scroll, GestureDetector returns onFling's value for the up event, and
            // onFling returns false, which is how the release of a drag reaches this point.
            if (dragging && (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL)) {
                float newX;
                int side;
                if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                    // Worked example in portrait with screenWidth 1080: a left edge (rawX - downX)
                    // of 600 exceeds 540, so the button snaps to x 1080 on side 2, while 400 snaps
                    // to 0 on side 1. Other orientations use screenHeight as the horizontal
                    // extent.
                    if ((rawX - downX) > screenWidth / 2) {
                        newX = (float) screenWidth;
                        side = 2;
                        // Turns rawX into the view's left edge, so the animation starts where the
                        // button is now.
                        rawX -= downX;
                    } else {
                        newX = 0.0F;
                        side = 1;
                        rawX -= downX;
                    }
                } else if ((rawX - downX) > screenHeight / 2) {
                    newX = (float) screenHeight;
                    side = 2;
                    rawX -= downX;
                } else {
                    newX = 0.0F;
                    side = 1;
                    rawX -= downX;
                }

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    // Animates x from the current left edge to the chosen edge over 400 ms while y
                    // stays at the drop point; DragSnapAnimatorListener commits the end state.
                    ValueAnimator valueAnimator = ValueAnimator.ofFloat(rawX, newX);
                    valueAnimator.setDuration(400);
                    SnapAnimatorUpdateListener updateListener = new SnapAnimatorUpdateListener(this, rawY);
                    valueAnimator.addUpdateListener(updateListener);
                    DragSnapAnimatorListener animatorListener = new DragSnapAnimatorListener(this, newX, rawY, side);
                    valueAnimator.addListener(animatorListener);
                    valueAnimator.start();
                } else {
                    // Without property animators the button jumps straight to the edge, and the
                    // offsets are reset just as the end listener would reset them.
                    callback.updatePosition((int) newX, (int) (rawY - downY), side, true);
                    downX = 0.0F;
                    downY = 0.0F;
                }

                return false;
            } else {
                return false;
            }
        }
    }

    /**
     * Returns the value it stored.
     */
    public static boolean setDragging(FloatDragListener dragListener, boolean drag) {
        dragListener.dragging = drag;
        return drag;
    }

    public class GestureListener implements GestureDetector.OnGestureListener {

        @Override
        public boolean onDown(MotionEvent e) {
            rawX = e.getRawX();
            // Status bar height is taken off raw y here and in onScroll, so both y values use the
            // same basis.
            rawY = e.getRawY() - statusBarHeight;
            downX = e.getX();
            downY = e.getY();
            // Returning true makes onTouch return true for the down event, so the rest of the
            // gesture keeps coming to this listener.
            return true;
        }

        @Override
        public void onShowPress(MotionEvent e) {

        }

        @Override
        public boolean onSingleTapUp(MotionEvent event) {
            // This local rawX hides the field, so a tap does not change the stored position.
            int rawX = (int) event.getRawX();
            // A tap on the right half opens menu 2 and the left half opens menu 1. The half is
            // measured by width in portrait, otherwise by height.
            if (orientation == Configuration.ORIENTATION_PORTRAIT && screenWidth / 2 <= rawX || orientation != Configuration.ORIENTATION_PORTRAIT && screenHeight / 2 <= rawX) {
                callback.showMenu(2);
            } else {
                callback.showMenu(1);
            }
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // Any scroll marks the gesture as a drag, which turns on the snap in onTouch at
            // release.
            setDragging(FloatDragListener.this, true);
            rawX = e2.getRawX();
            rawY = e2.getRawY() - statusBarHeight;

            // During the drag, side uses the same half-screen rule as the snap: 2 when the left
            // edge is past the middle, otherwise 1.
            int side = 2;
            float diff = rawX - downX;
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                if (diff <= screenWidth / 2) {
                    side = 1;
                }
            } else {
                if (diff <= screenHeight / 2) {
                    side = 1;
                }
            }

            // The last argument is false during the drag; only the end of the snap passes true.
            callback.updatePosition((int) (rawX - downX), (int) (rawY - downY), side, false);
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // Returning false lets the up event fall through to the snap in onTouch.
            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {
        }
    }
}
