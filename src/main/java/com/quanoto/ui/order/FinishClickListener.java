/*
 * Dialog button handler that dismisses the dialog and then closes the order confirm screen.
 */
package com.quanoto.ui.order;

import android.content.DialogInterface;

class FinishClickListener implements DialogInterface.OnClickListener {
    final OrderConfirmActivity activity;

    FinishClickListener(OrderConfirmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finish();
    }
}
