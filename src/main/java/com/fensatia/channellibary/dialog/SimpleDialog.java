package com.fensatia.channellibary.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.view.Window;

import com.fensatia.channellibary.BZSDKImpl;

/**
 * Base of the web-page panels: a title-less dialog fragment on a transparent window, shown on the
 * activity handed to BZSDKHelper.init.
 */
public class SimpleDialog extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        return dialog;
    }

    /**
     * Does nothing while this instance is already shown, so a singleton panel can be asked again.
     */
    public void show() {
        if (isAdded()) {
            return;
        }
        FragmentManager fragmentManager = BZSDKImpl.getActivity().getFragmentManager();
        show(fragmentManager, getClass().getName());
        // Runs the add now, so isAdded() is true for the next call.
        fragmentManager.executePendingTransactions();
    }
}
