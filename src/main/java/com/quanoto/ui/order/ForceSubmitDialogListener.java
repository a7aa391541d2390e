/*
 * Positive button of the -205 dialog built in ConfirmSubmitCallback. It sets mustCreateOrder on
 * the activity and submits again without a captcha code.
 */
package com.quanoto.ui.order;

import android.content.DialogInterface;

class ForceSubmitDialogListener implements DialogInterface.OnClickListener {
    final ConfirmSubmitCallback owner;
    ForceSubmitDialogListener(ConfirmSubmitCallback callback) {
        this.owner = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The flag is set before submitOrder runs, so that call already sees it.
        owner.activity.mustCreateOrder = true;
        owner.activity.submitOrder(null);
        dialog.dismiss();
    }
}
