/*
 * Negative-button handler for showErrorDialog's -207 and -208 case; despite its label it only
 * dismisses the dialog.
 */
package com.quanoto.spring.ui.address;

import android.content.DialogInterface;

class DismissOnRetryListener implements DialogInterface.OnClickListener {
    final AddressEditView owner;

    DismissOnRetryListener(AddressEditView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(final DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
