/*
 * Button handler for showErrorDialog's fallback case, for codes it does not list; it only
 * dismisses the dialog.
 */
package com.quanoto.spring.ui.address;

import android.content.DialogInterface;

class DismissOnErrorListener implements DialogInterface.OnClickListener {
    final AddressEditView owner;

    DismissOnErrorListener(AddressEditView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(final DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
