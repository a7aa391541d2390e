/*
 * View click handler for a PayConfirmDialog: it dismisses that dialog and then exits the pay flow.
 */
package com.quanoto.spring.ui.pay;

import android.view.View;

import com.quanoto.spring.ui.pay.widget.PayConfirmDialog;

final class DismissAndExitListener implements View.OnClickListener {

    final PayPopWindowActivity activity;
    final PayConfirmDialog dialog;

    DismissAndExitListener(PayPopWindowActivity activity, PayConfirmDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
        activity.exitPay();
    }
}
