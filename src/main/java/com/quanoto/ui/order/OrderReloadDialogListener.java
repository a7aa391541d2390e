package com.quanoto.ui.order;

import android.content.DialogInterface;

/**
 * Closes the dialog, then reloads the detail activity's order by its gOrderId.
 */
class OrderReloadDialogListener implements DialogInterface.OnClickListener {

    final OrderDetailActivity activity;

    OrderReloadDialogListener(final OrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.loadOrder(activity.order.getgOrderId());
    }

}
