package com.caltero.sdk.abcd;

import android.widget.PopupWindow;

/**
 * Clears the menu flag before scheduling the fade. FadeAnimationListener only runs its second
 * stage while menuShowing is false.
 */
public class PopupDismissListener implements PopupWindow.OnDismissListener {

    public final FloatingButtonView floatingView;

    public PopupDismissListener(FloatingButtonView floatingView) {
        this.floatingView = floatingView;
    }

    @Override
    public void onDismiss() {
        FloatingButtonView.setMenuShowing(this.floatingView, false);
        this.floatingView.scheduleFadeOut();
    }

}
