/*
 * Click handler for the final activity screen's back-to-top control: it jumps the list to its
 * first row and hides the control.
 */
package com.quanoto.spring.ui.activity;

import android.view.View;

class ActivityFinalBackToTopListener implements View.OnClickListener {
    final ActivityFinalActivity activity;

    ActivityFinalBackToTopListener(ActivityFinalActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.listView.setSelection(0);
        activity.backTopView.setVisibility(View.GONE);
    }
}
