package com.quanoto.ui.pay;

import android.view.View;

// Swallows clicks on the success view so they don't reach the outer layout.
class PaySuccessNoopClickListener implements View.OnClickListener {
    final PaySuccessActivity activity;

    PaySuccessNoopClickListener(PaySuccessActivity paySuccessActivity) {
        activity = paySuccessActivity;
    }

    @Override
    public void onClick(View v) {
    }
}
