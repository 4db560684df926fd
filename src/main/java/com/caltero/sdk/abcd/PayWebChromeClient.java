package com.caltero.sdk.abcd;

/**
 * Chrome client of the pay dialog's web view: the shared WebChromeClientImpl bound to the
 * dialog's activity, so JS dialogs and file choosers open there.
 */
public class PayWebChromeClient extends WebChromeClientImpl {
    public PayWebChromeClient(PayDialog dialog) {
        super(dialog.activity);
    }
}
