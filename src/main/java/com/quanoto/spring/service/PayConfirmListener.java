/*
 * Dialog button handler that closes the dialog first, then asks the PaymentService to open the
 * order detail for the url given at construction.
 */
package com.quanoto.spring.service;

import android.content.DialogInterface;

final class PayConfirmListener implements DialogInterface.OnClickListener {
    private final PaymentService paymentService;
    private final String url;

    PayConfirmListener(final PaymentService service,
                       final String url) {
        paymentService = service;
        this.url = url;
    }

    @Override
    public void onClick(final DialogInterface dialog,
                        final int which) {
        dialog.dismiss();
        paymentService.openOrderDetail(url);
    }
}
