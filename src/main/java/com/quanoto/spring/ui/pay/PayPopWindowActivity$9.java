/*
 * Handles a click in a pay dialog by showing the address panel with its view, index 1, checkbox
 * and label. It then dismisses the dialog and resets the submit button.
 */
package com.quanoto.spring.ui.pay;

import android.view.View;

import com.quanoto.spring.ui.pay.dialog.PayDialog;

final class PayPopWindowActivity$9 implements View.OnClickListener {
    final PayPopWindowActivity activity;
    final PayDialog dialog;

    @Override
    public final void onClick(View view) {
        this.activity.showPanel(this.activity.llAddress, this.activity.addressView, 1, this.activity.cbAddress, this.activity.tvAddress);
        dialog.dismiss();
        this.activity.resetSubmitButton();
    }

    PayPopWindowActivity$9(final PayPopWindowActivity activity, final PayDialog val$dialog) {
        this.activity = activity;
        this.dialog = val$dialog;
    }
}
