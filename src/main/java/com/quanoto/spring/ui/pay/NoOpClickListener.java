/*
 * Click handler whose onClick is empty, so clicks on its view do nothing.
 */
package com.quanoto.spring.ui.pay;

import android.view.View;

final class NoOpClickListener implements View.OnClickListener {

    final PayPopWindowActivity activity;

    NoOpClickListener(PayPopWindowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {

    }
}
