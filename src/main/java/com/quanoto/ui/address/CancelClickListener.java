/*
 * Dialog button handler that closes the dialog it was clicked in and does nothing else.
 */
package com.quanoto.ui.address;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
    final NewAddressActivity activity;

    CancelClickListener(NewAddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
