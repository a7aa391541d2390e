/*
 * Receives the outcome of the pay-result request started after a successful payment and then shows
 * the pay result for the state captured at construction. It shows the result on failure as well as
 * on success.
 */
package com.quanoto.spring.ui.pay;

import com.quanoto.spring.helper.ResponseCallbacks;
import com.quanoto.spring.model.pay.PayResult;

final class PayPopWindowActivity$37$1 implements ResponseCallbacks.ResultCallback {
    final PayPopWindowActivity$37 this$1;
    final int val$state;

    @Override
    public final void onFailure(final int status, final String msg) {
        this.this$1.activity.showPayResult(this.val$state);
    }

    @Override
    public final void onSuccess(final Object obj) {
        final PayResult payResult = (PayResult)obj;
        // A null response is skipped, so the order keeps its earlier pay result, but the result
        // screen is still shown.
        if (payResult != null) {
            this.this$1.activity.order.setPayResult(payResult);
        }
        this.this$1.activity.showPayResult(this.val$state);
    }

    PayPopWindowActivity$37$1(final PayPopWindowActivity$37 this$1, final int val$state) {
        this.this$1 = this$1;
        this.val$state = val$state;
    }
}
