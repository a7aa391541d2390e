/*
 * Positive-button handler for showErrorDialog's -203 and -206 case; it only dismisses, and the
 * other button does the retry.
 */
package com.quanoto.spring.ui.address;

import android.content.DialogInterface;

class DismissOnTryAgainListener implements DialogInterface.OnClickListener {
    final AddressEditView owner;

    DismissOnTryAgainListener(AddressEditView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
