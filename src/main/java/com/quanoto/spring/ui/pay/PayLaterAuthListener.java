/*
 * Dialog button for paying before identifying: it dismisses the dialog and reports a dot at the
 * api's verify level.
 */
package com.quanoto.spring.ui.pay;

import android.content.DialogInterface;

import com.quanoto.spring.model.certification.NameAuthApi;

final class PayLaterAuthListener implements DialogInterface.OnClickListener {

    final PayPopWindowActivity activity;
    final NameAuthApi api;

    PayLaterAuthListener(PayPopWindowActivity activity, NameAuthApi api) {
        this.activity = activity;
        this.api = api;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.dismissDialog(dialog);
        // The level is read from the api when the button is clicked.
        activity.reportIdentifyDot(null, api.getNeedVerifyLevel(), "先去付款");
    }
}
