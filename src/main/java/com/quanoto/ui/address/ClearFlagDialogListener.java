/*
 * Dialog button for NewAddressActivity that always dismisses the dialog and, when built with
 * clearOnConfirm true, brings the keyboard back up on idNoEdit after a delay.
 */
package com.quanoto.ui.address;

import android.content.DialogInterface;

import com.quanoto.common.utils.UiUtil;

class ClearFlagDialogListener implements DialogInterface.OnClickListener {
    final NewAddressActivity activity;
    final boolean clearOnConfirm;

    ClearFlagDialogListener(NewAddressActivity activity, boolean clearOnConfirm) {
        this.activity = activity;
        this.clearOnConfirm = clearOnConfirm;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // When the flag is false, the click only dismisses the dialog.
        if (clearOnConfirm) {
            UiUtil.showKeyboardDelayed(activity.idNoEdit);
        }
    }
}
