package com.caltero.sdk.abcd;

import android.widget.PopupWindow;

/**
 * Clears the menu flag before scheduling the fade. FadeAnimationListener only runs its second
 * stage while menuShowing is false.
 */
public class PopupDismissListener implements PopupWindow.OnDismissListener {

    public final FloatingButtonView popup;

    public PopupDismissListener(FloatingButtonView floatingView) {
        this.popup = floatingView;
    }

    @Override
    public void onDismiss() {
        FloatingButtonView.setMenuShowing(this.popup, false);
        this.popup.scheduleFadeOut();
    }

}
