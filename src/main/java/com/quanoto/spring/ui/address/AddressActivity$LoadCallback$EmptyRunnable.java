/*
 * Posted with a delay by LoadCallback when the loaded address list is empty. It leaves the loading
 * view and the address container hidden and the no-address view visible.
 */
package com.quanoto.spring.ui.address;

import android.view.View;

import com.quanoto.R;

final class AddressActivity$LoadCallback$EmptyRunnable implements Runnable {
    final AddressActivity$LoadCallback callback;

    @Override
    public final void run() {
        this.callback.activity.findViewById(R.id.address_info_loading).setVisibility(View.GONE);
        this.callback.activity.findViewById(R.id.address_no_address).setVisibility(View.GONE);
        this.callback.activity.addressContainer.setVisibility(View.GONE);
        this.callback.activity.findViewById(R.id.address_no_address).setVisibility(View.VISIBLE);
    }

    AddressActivity$LoadCallback$EmptyRunnable(AddressActivity$LoadCallback callback) {
        this.callback = callback;
    }
}
