/*
 * Confirm button of the upgrade dialog: it has MainActivity dismiss the dialog and then shows the
 * floating advertisements.
 */
package com.quanoto.spring.ui;

import android.content.DialogInterface;

class UpgradeConfirmListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    UpgradeConfirmListener(MainActivity activity) {
        this.activity = activity;
    }

    //升级确定按钮的点击监听器
    public void onClick(DialogInterface dialog, int which) {
        activity.dismissUpgradeDialog();
        activity.showFloatAdvertises();
    }
}
