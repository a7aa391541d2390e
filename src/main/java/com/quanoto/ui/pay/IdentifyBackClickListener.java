/*
 * Handles the header back arrow on the verification screen, reporting failure and closing through
 * onSelectionChanged, like the back key.
 */
package com.quanoto.ui.pay;

import android.view.View;

class IdentifyBackClickListener implements View.OnClickListener {
    final IdentifyActivity activity;

    IdentifyBackClickListener(IdentifyActivity identifyActivity) {
        activity = identifyActivity;
    }

    @Override
    public void onClick(View v) {
        activity.onSelectionChanged();
    }
}
