/*
 * Dialog button that resets the pay state, submits the order again and then dismisses the dialog.
 */
package com.quanoto.spring.ui.pay;

import android.content.DialogInterface;

final class ResetAndSubmitListener implements DialogInterface.OnClickListener {

    final PayPopWindowActivity activity;

    ResetAndSubmitListener(PayPopWindowActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.resetPayState();
        activity.submitOrder();
        dialog.dismiss();
    }
}
