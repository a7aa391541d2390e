/*
 * Dialog button for paying before identifying: it dismisses the dialog and reports a dot at the
 * level fixed when this listener was built.
 */
package com.quanoto.spring.ui.pay;

import android.content.DialogInterface;

final class PayLaterListener implements DialogInterface.OnClickListener {

    final PayPopWindowActivity activity;
    final int level;

    PayLaterListener(PayPopWindowActivity activity, int level) {
        this.activity = activity;
        this.level = level;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.dismissDialog(dialog);
        activity.reportIdentifyDot(null, level, "先去付款");
    }
}
