package com.caltero.sdk.abcd;

import com.caltero.sdk.BZSDK;

/**
 * Shows a RealNameDialog that must be completed (authStatus 1) on the SDK context. Must run on the main thread.
 */
public final class ShowRequiredRealNameTask implements Runnable {
    @Override
    public void run() {
        final RealNameDialog dialog = new RealNameDialog(BZSDK.getInstance().getContext(), 1);
        dialog.show();
    }
}
