/*
 * Refresh button on the no-network view of SelectAddressActivity: it shows loading, hides the
 * no-network view and calls loadAddresses, which shows that view again if still offline.
 */
package com.quanoto.ui.address;

import android.view.View;

import com.quanoto.R;

class SelectRetryClickListener implements View.OnClickListener {
    final SelectAddressActivity activity;

    SelectRetryClickListener(SelectAddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.findViewById(R.id.address_info_select_loading).setVisibility(View.VISIBLE);
        activity.findViewById(R.id.address_select_no_network).setVisibility(View.GONE);
        activity.loadAddresses();
    }
}
