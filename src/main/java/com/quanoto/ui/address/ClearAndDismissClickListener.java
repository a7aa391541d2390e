/*
 * Dialog button handler that schedules the soft keyboard for the ID number field through UiUtil,
 * then dismisses the dialog.
 */
package com.quanoto.ui.address;

import android.content.DialogInterface;

import com.quanoto.common.utils.UiUtil;

class ClearAndDismissClickListener implements DialogInterface.OnClickListener {
    final NewAddressActivity activity;

    ClearAndDismissClickListener(NewAddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        UiUtil.showKeyboardDelayed(activity.idNoEdit);
        dialog.dismiss();
    }
}
