/*
 * Dialog button handler that dismisses the clicked dialog whichever button was pressed. It holds
 * the PaymentService given at construction.
 */
package com.quanoto.spring.service;

import android.content.DialogInterface;

final class CloseDialogListener implements DialogInterface.OnClickListener {
    private final PaymentService paymentService;

    CloseDialogListener(final PaymentService service) {
        paymentService = service;
    }

    @Override
    public void onClick(final DialogInterface dialog,
                        final int which) {
        dialog.dismiss();
    }
}
