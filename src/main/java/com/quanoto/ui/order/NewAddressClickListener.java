/*
 * Click handler that opens the new-address form from the order confirm screen and waits for its
 * result under request code 100.
 */
package com.quanoto.ui.order;

import android.content.Intent;
import android.view.View;

import com.quanoto.ui.address.NewAddressActivity;

 class NewAddressClickListener implements View.OnClickListener {

    final OrderConfirmActivity activity;

    NewAddressClickListener(OrderConfirmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent i = new Intent(activity, NewAddressActivity.class);
        // Unlike AddAddressDialogListener, this one also sends a "from" extra and builds the
        // intent from the activity itself, not from the application context.
        i.putExtra("from", "OrderConfirmActivity");
        if (activity.order != null) {
            i.putExtra("certif_type", activity.authType);
        }
        activity.startActivityForResult(i, 100);
    }
}
