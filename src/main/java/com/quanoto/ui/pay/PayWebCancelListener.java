/*
 * A dialog button handler that closes the payment page and hands its caller a result marked as a
 * cancel.
 */
package com.quanoto.ui.pay;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

class PayWebCancelListener implements DialogInterface.OnClickListener {
    final PayWebActivity activity;

    PayWebCancelListener(PayWebActivity payWebActivity) {
        activity = payWebActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Giving up the payment is a result too: the caller reads "cancel".
        Intent intent = new Intent();
        intent.putExtra("EPAY_RESULT", "cancel");
        // The result code is RESULT_OK even for a cancel, so the caller can only tell the outcome
        // by the extra's value.
        activity.setResult(Activity.RESULT_OK, intent);
        // setResult runs first because a result set after finish is not reliably delivered.
        activity.finish();
    }
}
