/*
 * Dialog button handler that only dismisses the dialog. The adapter it is given is stored but not
 * used in onClick.
 */
package com.quanoto.spring.ui.address;

import android.content.DialogInterface;

final class AddressActivity$AddressAdapter$CancelClickListener implements DialogInterface.OnClickListener {
    final AddressActivity.AddressAdapter adapter;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    AddressActivity$AddressAdapter$CancelClickListener(AddressActivity.AddressAdapter adapter) {
        this.adapter = adapter;
    }
}
