/*
 * Dialog button handler that opens the new-address form for the order confirm screen, passes
 * authType as "certif_type" only when an order is loaded, and then closes the dialog.
 */
package com.quanoto.ui.order;

import android.content.DialogInterface;
import android.content.Intent;

import com.quanoto.ui.address.NewAddressActivity;

class AddAddressDialogListener implements DialogInterface.OnClickListener {
    final OrderConfirmActivity activity;

    AddAddressDialogListener(OrderConfirmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent i = new Intent(activity.getApplicationContext(), NewAddressActivity.class);
        if (activity.order != null) {
            i.putExtra("certif_type", activity.authType);
        }
        // Request code 100 is also used by NewAddressClickListener and SelectAddressClickListener,
        // so every address entry point returns its result under one code.
        activity.startActivityForResult(i, 100);
        dialog.dismiss();
    }
}
