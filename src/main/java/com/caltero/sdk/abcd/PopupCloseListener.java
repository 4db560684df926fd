package com.caltero.sdk.abcd;

import android.view.View;

public class PopupCloseListener implements View.OnClickListener {

    public final FloatingButtonView popup;

    public PopupCloseListener(FloatingButtonView floatingView) {
        this.popup = floatingView;
    }

    @Override
    public void onClick(View view) {
        this.popup.menuPopup.dismiss();
    }
}
