/*
 * Closes the payment choice screen with its animation; it is attached to payGateLayout in
 * PayGateActivity.
 */
package com.quanoto.ui.pay;

import android.view.View;

class PayGateBackClickListener implements View.OnClickListener {
    final PayGateActivity activity;

    PayGateBackClickListener(PayGateActivity payGateActivity) {
        activity = payGateActivity;
    }

    @Override
    public void onClick(View v) {
        activity.finishWithAnimation();
    }
}
