/*
 * Dialog button handler that closes the dialog it was clicked in; nothing else happens.
 */
package com.quanoto.ui.address;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
    final NewAddressActivity activity;

    DismissClickListener(NewAddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
