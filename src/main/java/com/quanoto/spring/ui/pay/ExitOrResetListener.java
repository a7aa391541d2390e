/*
 * Dialog button whose exit flag picks its effect: true exits the pay flow, and false resets the
 * submit button.
 */
package com.quanoto.spring.ui.pay;

import android.content.DialogInterface;

final class ExitOrResetListener implements DialogInterface.OnClickListener {

    final PayPopWindowActivity activity;
    final boolean exit;

    ExitOrResetListener(PayPopWindowActivity activity, boolean exit) {
        this.activity = activity;
        this.exit = exit;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        PayPopWindowActivity.sendQuanotoMessage(9901, 11);
        dialog.dismiss();

        // With exit false and no panel open, the amount detail is toggled before the submit button
        // is reset.
        if (!activity.panelOpen && !exit) activity.toggleAmountDetail();
        if (exit) activity.exitPay();
        else activity.resetSubmitButton();
    }
}
