/*
 * Dialog button that dismisses the dialog and then calls UiUtil.showKeyboardDelayed on the
 * activity's idNoEdit field, which puts the user back to editing that field.
 */
package com.quanoto.ui.order;

import android.content.DialogInterface;

import com.quanoto.common.utils.UiUtil;

class ExitDialogConfirmListener implements DialogInterface.OnClickListener {
    final CertificationActivity activity;

    ExitDialogConfirmListener(CertificationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        UiUtil.showKeyboardDelayed(activity.idNoEdit);
    }
}
