package com.quanoto.ui.pay;

import android.view.View;

// Swallows clicks on the pay view so they don't reach the outer layout.
class PayGateNoopClickListener implements View.OnClickListener {
    final PayGateActivity activity;

    PayGateNoopClickListener(PayGateActivity payGateActivity) {
        activity = payGateActivity;
    }

    @Override
    public void onClick(View v) {
    }
}
