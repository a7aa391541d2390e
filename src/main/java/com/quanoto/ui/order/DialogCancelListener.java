/*
 * Click handler that closes the IdentifyDialog it was built with, without submitting anything.
 */
package com.quanoto.ui.order;

import android.view.View;

/**
 * IdentifyDialog归属，实现了View.OnClickListener
 *
 * 对话框取消监听器
 */
class DialogCancelListener implements View.OnClickListener {
    DialogCancelListener(IdentifyDialog identifyDialog) {
        dialog = identifyDialog;
    }

    public void onClick(View view) {
        dialog.dismiss();
    }

    final IdentifyDialog dialog;
}
