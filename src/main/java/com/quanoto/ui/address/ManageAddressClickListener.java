/*
 * Header function button of SelectAddressActivity: it opens the full address manager with
 * needRealName forwarded and request code 110, and onActivityResult reloads the list on return.
 */
package com.quanoto.ui.address;

import android.content.Intent;
import android.view.View;

class ManageAddressClickListener implements View.OnClickListener {
    final SelectAddressActivity activity;

    ManageAddressClickListener(SelectAddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, AddressActivity.class);
        intent.putExtra("needRealName", activity.needRealName);
        activity.startActivityForResult(intent, 110);
    }
}
