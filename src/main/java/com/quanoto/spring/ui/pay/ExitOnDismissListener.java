/*
 * Dialog button that sends message 9901/11, dismisses the dialog and exits the pay flow.
 */
package com.quanoto.spring.ui.pay;

import android.content.DialogInterface;

final class ExitOnDismissListener implements DialogInterface.OnClickListener {

    final PayPopWindowActivity activity;

    ExitOnDismissListener(PayPopWindowActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        PayPopWindowActivity.sendQuanotoMessage(9901, 11);
        dialog.dismiss();
        // If panel 7 is the one open, only the dialog closes and the pay flow stays.
        if (activity.panelOpen && 7 == activity.openedPanel) return;
        activity.exitPay();
    }
}
