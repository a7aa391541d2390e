/*
 * On a leave-dialog button, asks the page to run leave() through a javascript: URL, then finishes
 * the activity. Any exception from the load is swallowed, so the activity still finishes.
 */
package com.quanoto.spring.ui.activity;

import android.content.DialogInterface;

class LeaveConfirmListener implements DialogInterface.OnClickListener {
    LeaveConfirmListener(ActivityWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        try {
            activity.webView.loadUrl("javascript:leave()");
        } catch (Exception e) {

        }
        activity.finish();
    }

    final ActivityWebActivity activity;
}
