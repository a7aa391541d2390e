/*
 * Positive button of the exit dialog: finishes OnlineServiceWebActivity and so closes the support
 * page.
 */
package com.quanoto.spring.ui.quanoto;

import android.content.DialogInterface;

class ExitClickListener implements DialogInterface.OnClickListener {
    final OnlineServiceWebActivity activity;

    ExitClickListener(OnlineServiceWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
