/*
 * Dialog button that only dismisses the dialog and changes no pay state.
 */
package com.quanoto.spring.ui.pay;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener {

    final PayPopWindowActivity activity;

    DismissDialogListener(PayPopWindowActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
