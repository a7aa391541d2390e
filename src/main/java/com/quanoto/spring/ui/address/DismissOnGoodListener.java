/*
 * Negative-button handler for showErrorDialog's -209 case; pressing it only dismisses the dialog
 * and leaves the form unchanged.
 */
package com.quanoto.spring.ui.address;

import android.content.DialogInterface;

class DismissOnGoodListener implements DialogInterface.OnClickListener {
    final AddressEditView owner;

    DismissOnGoodListener(AddressEditView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(final DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
