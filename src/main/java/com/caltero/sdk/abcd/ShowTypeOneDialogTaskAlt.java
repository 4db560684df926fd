package com.caltero.sdk.abcd;

import com.caltero.sdk.BZSDK;

/**
 * Shows a type-1 RealNameDialog on the SDK context. Must run on the main thread.
 */
public final class ShowTypeOneDialogTaskAlt implements Runnable {
    @Override
    public void run() {
        final RealNameDialog dialog = new RealNameDialog(BZSDK.getInstance().getContext(), 1);
        dialog.show();
    }
}
