/*
 * Closes the floating button's menu popup on click, which fires whatever dismiss listener that
 * popup has.
 */
package com.caltero.sdk.abcd;

import android.view.View;

public class PopupCloseListener implements View.OnClickListener {

    public final FloatingButtonView floatingView;

    public PopupCloseListener(FloatingButtonView floatingView) {
        this.floatingView = floatingView;
    }

    @Override
    public void onClick(View view) {
        this.floatingView.menuPopup.dismiss();
    }
}
