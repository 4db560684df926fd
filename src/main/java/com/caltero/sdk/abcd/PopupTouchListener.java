/*
 * Never consumes a touch: it keeps no reference to the view and always returns false.
 */
package com.caltero.sdk.abcd;

import android.view.MotionEvent;
import android.view.View;

public class PopupTouchListener implements View.OnTouchListener {

    public PopupTouchListener(FloatingButtonView floatingView) {
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        return false;
    }
}
