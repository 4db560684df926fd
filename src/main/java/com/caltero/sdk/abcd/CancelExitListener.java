package com.caltero.sdk.abcd;

import android.content.DialogInterface;

/**
 * 弹窗取消时结束所在的Activity
 */
public class CancelExitListener implements DialogInterface.OnCancelListener {

    public final WebDialog webDialog;

    public CancelExitListener(WebDialog webDialog) {
        this.webDialog = webDialog;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Cancelling the WebDialog by back or outside tap finishes its Activity.
        this.webDialog.activity.finish();
    }
}
