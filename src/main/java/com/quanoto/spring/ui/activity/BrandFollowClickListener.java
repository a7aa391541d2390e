/*
 * Click handler installed when the brand is not followed; it calls toggleFocus on the activity
 * reached through the data callback.
 */
package com.quanoto.spring.ui.activity;

import android.view.View;

class BrandFollowClickListener implements View.OnClickListener {
    final BrandDataCallback outer;

    BrandFollowClickListener(BrandDataCallback outer) {
        this.outer = outer;
    }

    @Override
    public void onClick(View v) {
        outer.activity.toggleFocus();
    }
}
