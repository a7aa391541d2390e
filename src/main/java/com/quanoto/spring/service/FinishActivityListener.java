/*
 * Dialog button handler that calls finish on the activity held by the PaymentService given at
 * construction, whichever button was clicked.
 */
package com.quanoto.spring.service;

import android.content.DialogInterface;

final class FinishActivityListener implements DialogInterface.OnClickListener {
    private final PaymentService paymentService;

    FinishActivityListener(final PaymentService service) {
        paymentService = service;
    }

    @Override
    public void onClick(final DialogInterface dialog,
                        final int which) {
        paymentService.activity.finish();
    }
}
