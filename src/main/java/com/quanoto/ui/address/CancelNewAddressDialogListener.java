/*
 * Dialog button handler that calls NewAddressActivity.validateAndSubmit no matter which button it
 * is attached to; the dialog and button index are ignored.
 */
package com.quanoto.ui.address;

import android.content.DialogInterface;

class CancelNewAddressDialogListener implements DialogInterface.OnClickListener {
    final NewAddressActivity activity;

    CancelNewAddressDialogListener(NewAddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.validateAndSubmit();
    }
}
