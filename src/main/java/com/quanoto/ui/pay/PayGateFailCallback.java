/*
 * Closes the payment choice screen with its animation when the pay view fires its fail action.
 */
package com.quanoto.ui.pay;

import com.quanoto.spring.ui.pay.PayFailView;

class PayGateFailCallback implements PayFailView.PayFailCallback {
    final PayGateActivity activity;

    PayGateFailCallback(PayGateActivity payGateActivity) {
        activity = payGateActivity;
    }

    @Override
    public void onAction() {
        activity.finishWithAnimation();
    }
}
