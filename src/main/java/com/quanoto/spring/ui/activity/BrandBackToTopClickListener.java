/*
 * Click handler for the brand screen's back-to-top button: it jumps the list to its first row and
 * hides the button.
 */
package com.quanoto.spring.ui.activity;

import android.view.View;

class BrandBackToTopClickListener implements View.OnClickListener {
    final BrandActivity activity;

    BrandBackToTopClickListener(BrandActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.listView.setSelection(0);
        activity.backTopButton.setVisibility(View.GONE);
    }
}
