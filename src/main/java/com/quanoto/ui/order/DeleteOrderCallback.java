/*
 * Handles the result of the delete-order request that OrderDetailDeleteClickListener starts.
 */
package com.quanoto.ui.order;

import com.quanoto.R;
import app.util.ToastUtils;

class DeleteOrderCallback implements OrderApi.ActionCallback {

    final OrderDetailDeleteClickListener deleteListener;

    DeleteOrderCallback(final OrderDetailDeleteClickListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    @Override
    public void onSuccess() {
        ToastUtils.showToastApp(deleteListener.activity.getString(R.string.del_order_success));
        // Posts order event 2 for the gOrderId, then finishes the detail activity instead of
        // reloading it.
        deleteListener.activity.postOrderEvent(2, deleteListener.activity.gOrderId);
        deleteListener.activity.finish();
    }

    @Override
    public void onFailure(int errorCode, String message) {
        // Negative codes show the server message in a dialog; other codes only show a failure
        // toast.
        if (errorCode < 0) {
            deleteListener.activity.showMessageDialog(message);
        } else {
            ToastUtils.showToastApp(deleteListener.activity.getString(R.string.del_order_fail));
        }
    }

}
