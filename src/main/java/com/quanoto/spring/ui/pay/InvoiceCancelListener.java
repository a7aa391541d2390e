/*
 * Cancel button of an invoice PayConfirmDialog that resets the submit button, dismisses the dialog
 * and exits the pay flow.
 */
package com.quanoto.spring.ui.pay;

import android.view.View;

import com.quanoto.spring.ui.pay.widget.PayConfirmDialog;

final class InvoiceCancelListener implements View.OnClickListener {

    final PayPopWindowActivity activity;
    final PayConfirmDialog dialog;

    InvoiceCancelListener(PayPopWindowActivity activity, PayConfirmDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        // The submit button is reset before exiting, so it does not stay in its submitting state.
        activity.resetSubmitButton();
        dialog.dismiss();
        activity.exitPay();
    }
}
