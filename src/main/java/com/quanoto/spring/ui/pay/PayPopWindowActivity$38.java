/*
 * Closing the pay success view stores "close" as the tracking position and then leaves the payment
 * flow.
 */
package com.quanoto.spring.ui.pay;

final class PayPopWindowActivity$38 implements PaySuccessView.PayCloseCallback {
    final PayPopWindowActivity activity;

    @Override
    public final void close() {
        this.activity.dotBuilder.attributeMap.put("position", "close");
        this.activity.exitPay();
    }

    PayPopWindowActivity$38(final PayPopWindowActivity activity) {
        this.activity = activity;
    }
}
