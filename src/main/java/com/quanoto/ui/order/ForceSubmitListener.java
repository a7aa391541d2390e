/*
 * Dialog button handler that sets mustCreateOrder and resubmits the order with no captcha code. It
 * matches ForceSubmitDialogListener but holds the activity directly.
 */
package com.quanoto.ui.order;

import android.content.DialogInterface;

class ForceSubmitListener implements DialogInterface.OnClickListener {
    final OrderConfirmActivity activity;

    ForceSubmitListener(OrderConfirmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.mustCreateOrder = true;
        activity.submitOrder(null);
        dialog.dismiss();
    }
}
