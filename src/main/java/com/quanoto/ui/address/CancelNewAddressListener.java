/*
 * Dialog click handler that ignores the pressed button and calls validateAndSubmit on
 * NewAddressActivity, the same action as CancelNewAddressDialogListener.
 */
package com.quanoto.ui.address;

import android.content.DialogInterface;

class CancelNewAddressListener implements DialogInterface.OnClickListener {
    final NewAddressActivity activity;

    CancelNewAddressListener(NewAddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.validateAndSubmit();
    }
}
