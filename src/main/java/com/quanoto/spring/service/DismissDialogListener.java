/*
 * Click handler for a dialog button that closes that dialog on any button. It keeps a reference to
 * the PaymentService passed in.
 */
package com.quanoto.spring.service;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener {
    private final PaymentService paymentService;

    DismissDialogListener(final PaymentService service) {
        paymentService = service;
    }

    @Override
    public void onClick(final DialogInterface dialog,
                        final int which) {
        dialog.dismiss();
    }
}
