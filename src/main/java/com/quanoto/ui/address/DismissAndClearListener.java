/*
 * Dialog button for NewAddressActivity that dismisses the dialog, then reopens the keyboard on
 * idNoEdit after a delay, the same as ClearFlagDialogListener built with true.
 */
package com.quanoto.ui.address;

import android.content.DialogInterface;

import com.quanoto.common.utils.UiUtil;

class DismissAndClearListener implements DialogInterface.OnClickListener {
    final NewAddressActivity activity;

    DismissAndClearListener(NewAddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        UiUtil.showKeyboardDelayed(activity.idNoEdit);
    }
}
