/*
 * Confirms giving up payment: it dismisses the dialog, tracks the click on payFailView and closes
 * the activity around llAllPop.
 */
package com.quanoto.spring.ui.pay;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.quanoto.spring.ui.pay.widget.GiveUpPayDialog;

final class GiveUpListener implements View.OnClickListener {

    final PayPopWindowActivity activity;
    final GiveUpPayDialog dialog;

    GiveUpListener(PayPopWindowActivity activity, GiveUpPayDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
        // Only an H5-launched pay returns payState in a RESULT_OK intent; otherwise no result is
        // set here before closing.
        if (activity.isH5) {
            Intent intent = new Intent();
            intent.putExtra("payState", activity.payState);
            activity.setResult(Activity.RESULT_OK, intent);
        }
        activity.payFailView.trackClick("狠心放弃");
        activity.closeActivity(activity.llAllPop);
    }
}
