/*
 * Cancel handler for MainActivity's upgrade dialog. It logs the cancel, dismisses the dialog,
 * shows the floating advertisements and clears upgradeDialog, following the same steps
 * DialogCancelListener uses for the coupon dialog.
 */
package com.quanoto.spring.ui;

import android.content.DialogInterface;

import com.quanoto.common.utils.Logger;

class UpgradeCancelListener implements DialogInterface.OnCancelListener {
    final MainActivity activity;

    UpgradeCancelListener(MainActivity activity) {
        this.activity = activity;
    }

    //升级提示框的onCancelListener
    public void onCancel(DialogInterface dialog) {
        Logger.error("quanoto", "------------------> mCheckUpgradeDialog.onCancel()");
        dialog.dismiss();
        activity.showFloatAdvertises();
        activity.upgradeDialog = null;
    }
}
