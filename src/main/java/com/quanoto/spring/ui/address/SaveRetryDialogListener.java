/*
 * Negative-button handler for showErrorDialog's -203 and -206 case; it reruns saveAddress, so
 * validation runs again before anything is resent.
 */
package com.quanoto.spring.ui.address;

import android.content.DialogInterface;

class SaveRetryDialogListener implements DialogInterface.OnClickListener {
    final AddressEditView owner;

    SaveRetryDialogListener(AddressEditView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.saveAddress();
    }
}
