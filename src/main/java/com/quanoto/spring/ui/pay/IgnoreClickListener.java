/*
 * Click handler whose onClick does nothing, so clicks on its view have no effect.
 */
package com.quanoto.spring.ui.pay;

import android.view.View;

final class IgnoreClickListener implements View.OnClickListener {

    final PayPopWindowActivity activity;

    IgnoreClickListener(PayPopWindowActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
    }
}
