/*
 * Confirm button of the delete dialog: it ignores which button was clicked and passes the row
 * position captured at construction to AddressActivity.deleteAddress.
 */
package com.quanoto.ui.address;

import android.content.DialogInterface;

class DeleteConfirmListener implements DialogInterface.OnClickListener {
    final int position;
    final AddressActivity activity;

    DeleteConfirmListener(AddressActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.deleteAddress(position);
    }
}
