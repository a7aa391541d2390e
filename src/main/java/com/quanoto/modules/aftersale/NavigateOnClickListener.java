/*
 * Handles the button of the dialog that RefundDialogCallback shows on success. It opens
 * AfterSaleStateActivity, posts the activity's goods info on the app event bus, sets result -1 and
 * finishes the AfterSaleActivity.
 */
package com.quanoto.modules.aftersale;

import com.quanoto.app.HTApplication;
import com.quanoto.core.center.router.Router;
import com.quanoto.modules.dialog.DialogCallbacks;

final class NavigateOnClickListener implements DialogCallbacks.DialogClickListener {
    final RefundDialogCallback callback;

    NavigateOnClickListener(RefundDialogCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onClick() {
        Router.with(this.callback.activity).target(AfterSaleStateActivity.class).start();
        HTApplication.getEventBus().post(this.callback.activity.mGoodsInfo);
        // AfterSaleChooseTypeActivity waits for exactly this -1 result to close itself as well.
        this.callback.activity.setResult(-1);
        this.callback.activity.finish();
    }
}
