/*
 * Forwards a click on the certification submit button to the activity's onSubmitClick.
 */
package com.quanoto.ui.order;

import android.view.View;

class CertificationSubmitListener implements View.OnClickListener {
    final CertificationActivity activity;

    CertificationSubmitListener(CertificationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onSubmitClick();
    }
}
