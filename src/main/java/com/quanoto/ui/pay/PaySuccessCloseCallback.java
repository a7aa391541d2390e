/*
 * Closes the success screen with its animation when PaySuccessView fires its action callback.
 */
package com.quanoto.ui.pay;

import com.quanoto.spring.ui.pay.PaySuccessView;

class PaySuccessCloseCallback implements PaySuccessView.PaySuccessCallback {
    final PaySuccessActivity activity;

    PaySuccessCloseCallback(PaySuccessActivity paySuccessActivity) {
        activity = paySuccessActivity;
    }

    @Override
    public void onAction() {
        activity.finishWithAnimation();
    }
}
