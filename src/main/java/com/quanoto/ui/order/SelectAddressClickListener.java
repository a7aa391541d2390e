/*
 * Click handler that opens the address picker from the order confirm screen. It passes whether the
 * order needs a real-name contact and, when present, the id of the contact already chosen, and
 * expects the result under request code 100.
 */
package com.quanoto.ui.order;

import android.content.Intent;
import android.view.View;

import com.quanoto.base.util.StringUtils;
import com.quanoto.ui.address.SelectAddressActivity;

class SelectAddressClickListener implements View.OnClickListener {
    final OrderConfirmActivity activity;

    SelectAddressClickListener(OrderConfirmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent selectAddressIntent = new Intent(activity,
                SelectAddressActivity.class);
        selectAddressIntent.putExtra("from", "OrderConfirmActivity");
        // Unlike the new-address handlers, this one reads activity.order without a null check, so
        // an order must be loaded before the click.
        selectAddressIntent.putExtra("needRealName",
                activity.order.isNeedRealName());
        // contactId is sent only when a contact exists and its id is not blank.
        if (activity.contact != null
                && StringUtils.isNotBlank(activity.contact.getId())) {
            selectAddressIntent.putExtra("contactId", activity.contact.getId());
        }
        activity.startActivityForResult(selectAddressIntent,
                100);
    }
}
