/*
 * Confirm-button handler for IdentifyDialog: it records a verification event and runs the dialog's
 * submit only when the dialog has a contact, and otherwise just logs and leaves the dialog open.
 */
package com.quanoto.ui.order;

import android.view.View;

import com.quanoto.common.utils.Logger;
import com.quanoto.spring.common.stat.SessionState;

/**
 * IdentifyDialog归属，实现了View.OnClickListener
 */
class DialogConfirmListener2 implements View.OnClickListener {
    /**
     * 对话框确认监听器
     * @param identifyDialog
     */
    DialogConfirmListener2(IdentifyDialog identifyDialog) {
        dialog = identifyDialog;
    }

    /**
     * 实名认证对话框点击事件
     * @param view
     */
    public void onClick(View view) {
        if (dialog.contact != null) {
            SessionState.submitAccountVerification();
            dialog.submit();
        } else {
            Logger.info("contact is null");
        }
    }

    final IdentifyDialog dialog;
}
