/*
 * Takes the value entered in the pay input window, shows it on the recharge row of the pay
 * activity and switches to panel 6; closing the window exits the pay flow.
 */
package com.quanoto.spring.ui.pay;

import com.quanoto.R;

final class AdDialogCallback implements PayInputWindow.OnInputListener {

    final PayPopWindowActivity activity;

    AdDialogCallback(PayPopWindowActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onInput(String value) {
        activity.clearPreviewError();
        activity.previewPending = true;
        activity.rechargeHint = value;
        activity.tvRecharge.setText(value);
        // The text turns black once rechargeFilled is set and stays pink_light until then.
        activity.tvRecharge.setTextColor(
                activity.rechargeFilled ? 0xFF000000 : activity.getResources().getColor(R.color.pink_light));
        activity.switchPanel(6);
    }

    @Override
    public final void close() {
        activity.exitPay();
    }
}
