/*
 * Keeps the user on the pay screen: it dismisses the give-up dialog and tracks the click on
 * payFailView, without closing the activity.
 */
package com.quanoto.spring.ui.pay;

import android.view.View;

import com.quanoto.spring.ui.pay.widget.GiveUpPayDialog;

final class StayOnPayListener implements View.OnClickListener {

    final PayPopWindowActivity activity;
    final GiveUpPayDialog dialog;

    StayOnPayListener(PayPopWindowActivity activity, GiveUpPayDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
        activity.payFailView.trackClick("要要要");
    }
}
