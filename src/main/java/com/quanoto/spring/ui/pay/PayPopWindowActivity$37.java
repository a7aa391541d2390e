/*
 * Handles the payment outcomes reported by the activity-result helper by recording a pay state on
 * the activity: 0 for success, 1 for failure and 2 for error. On success it requests the pay
 * result for the order and leaves the display to that request's callback. On failure or error it
 * shows the order result at once, with a retry title on the fail view.
 */
package com.quanoto.spring.ui.pay;

import com.quanoto.R;
import com.quanoto.spring.helper.ActivityResultHelper;

final class PayPopWindowActivity$37 implements ActivityResultHelper.Callback {
    final PayPopWindowActivity activity;

    @Override
    public final void onPayFailed() {
        this.activity.payState = 1;
        this.activity.showOrderResult();
        this.activity.payFailView.setTitle(this.activity.getString(R.string.pay_fail_try_again));
        this.activity.payFailView.getPayWay();
    }

    @Override
    public final void onPaySuccess(final int status) {
        this.activity.payState = 0;
        // The payment status is passed into the callback, which uses it to show the result once
        // the request returns.
        this.activity.orderRequester.requestPayResult(this.activity.order.getgOrderId(), new PayPopWindowActivity$37$1(this, status));
    }

    @Override
    public final void onPayError() {
        this.activity.payState = 2;
        this.activity.showOrderResult();
        this.activity.payFailView.setTitle(this.activity.getString(R.string.pay_fail_try_again));
        this.activity.payFailView.getPayWay();
    }

    PayPopWindowActivity$37(final PayPopWindowActivity activity) {
        this.activity = activity;
    }
}
