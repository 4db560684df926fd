package com.caltero.sdk.abcd;

import com.caltero.sdk.BZSDK;

/**
 * Shows an ExitDialog on the SDK context. Must run on the main thread.
 */
public final class ShowOtherDialogTask implements Runnable {
    @Override
    public void run() {
        final ExitDialog dialog = new ExitDialog(BZSDK.getInstance().getContext());
        dialog.show();
    }
}
