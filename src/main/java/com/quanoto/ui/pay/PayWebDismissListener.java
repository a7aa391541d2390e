/*
 * Only closes the dialog whose button was pressed; no result is set and the payment activity stays
 * open.
 */
package com.quanoto.ui.pay;

import android.content.DialogInterface;

class PayWebDismissListener implements DialogInterface.OnClickListener {
    final PayWebActivity activity;

    PayWebDismissListener(PayWebActivity payWebActivity) {
        activity = payWebActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
