package com.quanoto.spring.ui.quanoto;

import android.view.View;

/** The customer-service page's Close button: closes the page. */
class CloseListener implements View.OnClickListener {
    final CustomServiceActivity activity;

    CloseListener(CustomServiceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
