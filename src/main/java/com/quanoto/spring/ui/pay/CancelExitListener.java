/*
 * Exits the pay flow through exitPay whenever the dialog it is attached to is cancelled.
 */
package com.quanoto.spring.ui.pay;

import android.content.DialogInterface;

final class CancelExitListener implements DialogInterface.OnCancelListener {

    final PayPopWindowActivity activity;

    CancelExitListener(PayPopWindowActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        activity.exitPay();
    }
}
