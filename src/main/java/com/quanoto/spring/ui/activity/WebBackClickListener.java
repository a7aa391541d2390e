/*
 * Sends a click on the attached back view to ActivityWebActivity.showExitDialog, so leaving goes
 * through that dialog.
 */
package com.quanoto.spring.ui.activity;

import android.view.View;

class WebBackClickListener implements View.OnClickListener {
    WebBackClickListener(ActivityWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.showExitDialog();
    }

    final ActivityWebActivity activity;
}
