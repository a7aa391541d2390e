/*
 * Dialog button that only dismisses its dialog and leaves the pay state and the activity as they
 * are.
 */
package com.quanoto.spring.ui.pay;

import android.content.DialogInterface;

final class CancelDialogListener implements DialogInterface.OnClickListener {

    final PayPopWindowActivity activity;

    CancelDialogListener(PayPopWindowActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
