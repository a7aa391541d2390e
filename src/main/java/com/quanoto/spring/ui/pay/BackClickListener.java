/*
 * Handles the back button: it sends message 9901/11, reports a page dot and then exits the pay
 * flow.
 */
package com.quanoto.spring.ui.pay;

import android.app.Activity;
import android.view.View;

final class BackClickListener implements View.OnClickListener {

    final PayPopWindowActivity activity;

    BackClickListener(PayPopWindowActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        PayPopWindowActivity.sendQuanotoMessage(9901, 11);
        activity.reportPageDot("返回");
        // RESULT_OK is set only while paySuccess is false.
        if (!activity.paySuccess) activity.setResult(Activity.RESULT_OK);
        activity.exitPay();
    }
}
