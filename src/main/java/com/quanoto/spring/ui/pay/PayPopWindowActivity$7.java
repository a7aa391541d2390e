/*
 * Opens the entrustment agreement page when the attached view is clicked, using the activity as
 * context and passing false as the helper's last argument.
 */
package com.quanoto.spring.ui.pay;

import android.view.View;

import com.quanoto.base.util.ActivityUtils;

final class PayPopWindowActivity$7 implements View.OnClickListener {
    final PayPopWindowActivity activity;

    @Override
    public final void onClick(final View view) {
        ActivityUtils.openUrl(this.activity, "http://m.store.example/agreement/entrust.html", false);
    }

    PayPopWindowActivity$7(final PayPopWindowActivity activity) {
        this.activity = activity;
    }
}
