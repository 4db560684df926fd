/*
 * Runnable that shows an exit dialog when run.
 */
package com.caltero.sdk.abcd;

import com.caltero.sdk.BZSDK;

public final class ExitDialogTask implements Runnable {
    public ExitDialogTask(){}
    @Override
    public void run() {
        // The context is read at run time, not at construction.
        new ExitDialog(BZSDK. getInstance().getContext()).show();
    }
}
