/*
 * Dialog button that only dismisses its dialog; the click does not use the stored AddressActivity.
 */
package com.quanoto.ui.address;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
    final AddressActivity activity;

    DismissDialogListener(AddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
