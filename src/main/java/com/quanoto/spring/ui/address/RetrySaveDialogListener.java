/*
 * Button handler for showErrorDialog's -204 case; it reruns saveAddress, which validates the form
 * again and submits with scene value 2.
 */
package com.quanoto.spring.ui.address;

import android.content.DialogInterface;

class RetrySaveDialogListener implements DialogInterface.OnClickListener {
    final AddressEditView owner;

    RetrySaveDialogListener(AddressEditView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(final DialogInterface dialog, int which) {
        owner.saveAddress();
    }
}
