/*
 * Handles the submit click by first calling the activity's hideLoading and then its onSaveClick,
 * in that order.
 */
package com.quanoto.ui.address;

import android.view.View;

class ActivitySubmitClickListener implements View.OnClickListener {
    final NewAddressActivity activity;

    ActivitySubmitClickListener(NewAddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.hideLoading();
        activity.onSaveClick();
    }
}
