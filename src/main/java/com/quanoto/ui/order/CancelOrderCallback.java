/*
 * Handles the result of the cancel-order request that OrderDetailCancelClickListener starts,
 * reaching the detail activity through that listener's activity field.
 */
package com.quanoto.ui.order;

import app.util.ToastUtils;

class CancelOrderCallback implements OrderApi.ActionCallback {

    final OrderDetailCancelClickListener cancelListener;

    CancelOrderCallback(final OrderDetailCancelClickListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    @Override
    public void onSuccess() {
        ToastUtils.showToastOnUiThread(cancelListener.activity.context, "取消订单成功！");
        // On success it posts order event 0 for the activity's gOrderId, then reloads the order so
        // the page redraws.
        cancelListener.activity.postOrderEvent(0, cancelListener.activity.gOrderId);
        cancelListener.activity.loadOrder(cancelListener.activity.order.getgOrderId());
    }

    @Override
    public void onFailure(int errorCode, String message) {
        // Negative codes show the server's message; zero or positive codes show a fixed
        // status-error text.
        if (errorCode < 0) {
            cancelListener.activity.showMessageDialog(message);
        } else {
            cancelListener.activity.showMessageDialog("取消失败，订单状态异常，请查询后再试");
        }
    }

}
