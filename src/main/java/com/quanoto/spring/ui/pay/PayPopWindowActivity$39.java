/*
 * Closing the pay fail view stores "close" as the tracking position and then leaves the payment
 * flow.
 */
package com.quanoto.spring.ui.pay;

final class PayPopWindowActivity$39 implements PayFailView.CloseListener {
    final PayPopWindowActivity activity;

    @Override
    public final void close() {
        this.activity.dotBuilder.attributeMap.put("position", "close");
        this.activity.exitPay();
    }

    PayPopWindowActivity$39(final PayPopWindowActivity activity) {
        this.activity = activity;
    }
}
