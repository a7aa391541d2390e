/*
 * Closes the success screen with its animation; it is attached to backLayout in
 * PaySuccessActivity.
 */
package com.quanoto.ui.pay;

import android.view.View;

class PaySuccessBackClickListener implements View.OnClickListener {
    final PaySuccessActivity activity;

    PaySuccessBackClickListener(PaySuccessActivity paySuccessActivity) {
        activity = paySuccessActivity;
    }

    @Override
    public void onClick(View v) {
        activity.finishWithAnimation();
    }
}
