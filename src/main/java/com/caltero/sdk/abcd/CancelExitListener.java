package com.caltero.sdk.abcd;

import android.content.DialogInterface;

/**
 * 弹窗取消时结束所在的Activity
 */
public class CancelExitListener implements DialogInterface.OnCancelListener {

    public final WebDialog dialog;

    public CancelExitListener(WebDialog webDialog) {
        this.dialog = webDialog;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // this.dialog is the WebDialog, not the parameter. Cancelling it by back or outside tap
        // finishes its Activity.
        this.dialog.activity.finish();
    }
}
