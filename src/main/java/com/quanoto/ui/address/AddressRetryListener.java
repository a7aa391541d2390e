/*
 * Retry handler for the no-network view: it shows the loading indicator, hides the no-network
 * view, then asks AddressActivity to load the contacts again.
 */
package com.quanoto.ui.address;

import android.view.View;

import com.quanoto.R;

class AddressRetryListener implements View.OnClickListener {
    final AddressActivity activity;

    AddressRetryListener(AddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.findViewById(R.id.address_info_loading).setVisibility(View.VISIBLE);
        activity.findViewById(R.id.address_no_network).setVisibility(View.GONE);
        activity.loadContacts();
    }
}
