/*
 * Forwards each click on the view it is set on to the payment activity's onSelectionChanged.
 */
package com.quanoto.ui.pay;

import android.view.View;

class PayWebClickListener implements View.OnClickListener {
    final PayWebActivity activity;

    PayWebClickListener(PayWebActivity payWebActivity) {
        activity = payWebActivity;
    }

    @Override
    public void onClick(View v) {
        activity.onSelectionChanged();
    }
}
