/*
 * Cancel handler for MainActivity's coupon dialog: it dismisses the dialog, shows the floating
 * advertisements, and then clears the activity's distributeCouponDialog field.
 */
package com.quanoto.spring.ui;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnCancelListener {
    final MainActivity activity;

    DialogCancelListener(MainActivity activity) {
        this.activity = activity;
    }

    public void onCancel(DialogInterface dialog) {
        dialog.dismiss();
        activity.showFloatAdvertises();
        activity.distributeCouponDialog = null;
    }
}
