/*
 * Click handler installed when the brand is followed. It calls the same toggleFocus as the follow
 * handler; the reply callback picks the direction from isFocus.
 */
package com.quanoto.spring.ui.activity;

import android.view.View;

class BrandUnfollowClickListener implements View.OnClickListener {
    final BrandDataCallback outer;

    BrandUnfollowClickListener(BrandDataCallback outer) {
        this.outer = outer;
    }

    @Override
    public void onClick(View v) {
        outer.activity.toggleFocus();
    }
}
