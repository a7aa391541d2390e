package com.quanoto.spring.ui.quanoto;

import android.view.View;

/** The customer-service page's Back button: steps back through the page history (or asks before leaving a queue). */
class BackListener implements View.OnClickListener {
    final CustomServiceActivity activity;

    BackListener(CustomServiceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.goBack();
    }
}
