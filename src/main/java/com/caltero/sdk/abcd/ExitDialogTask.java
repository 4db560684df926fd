package com.caltero.sdk.abcd;

import com.caltero.sdk.BZSDK;

public final class ExitDialogTask implements Runnable {
    public ExitDialogTask(){}
    @Override
    public void run() {
        new ExitDialog(BZSDK. getInstance().getContext()).show();
    }
}
