/*
 * Runnable that, each time it runs, builds a RealNameDialog on BZSDK's context with argument 0 and
 * shows it.
 */
package com.caltero.sdk.abcd;

import com.caltero.sdk.BZSDK;

/**
 * 弹出对话框的任务
 */
public final class NoticeTask implements Runnable {

    @Override
    public void run() {
        RealNameDialog noticeDialog = new RealNameDialog(BZSDK.getInstance().getContext(), 0);
        noticeDialog.show();
    }

}
