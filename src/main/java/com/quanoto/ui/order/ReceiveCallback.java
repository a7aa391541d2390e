/*
 * Handles the result of a confirm-receipt request from an order row. On success it redraws the row
 * as received, reports code 1 when a listener exists, and opens ConfirmActivity for the order in
 * every case. On failure it only messages the listener.
 */
package com.quanoto.ui.order;

import android.content.Intent;

import com.quanoto.modules.comment.order.ConfirmActivity;

class ReceiveCallback implements OrderView.ActionCallback {
    final ReceiveClickListener host;

    ReceiveCallback(ReceiveClickListener host) {
        this.host = host;
    }

    @Override
    public void onSuccess() {
        // The Order itself is not changed, so the state-3 buttons still depend on its current
        // comment state.
        host.host.updateButtons(3);
        if (host.host.listener != null) {
            host.host.listener.onOrderStatusUpdated(host.host.order.getgOrderId(), 1);
        }
        Intent intent = new Intent(host.host.context, ConfirmActivity.class);
        // The id goes under "order_id", a different key from the "orderId" used by the comment and
        // logistics screens.
        intent.putExtra("order_id", host.host.order.getId());
        host.host.context.startActivity(intent);
    }

    @Override
    public void onFailure(int errorCode, String errorMsg) {
        if (host.host.listener != null) {
            if (errorCode < 0) {
                host.host.listener.showMessage(errorMsg);
            } else {
                host.host.listener.showMessage("确认失败，订单状态异常，请查询后再试");
            }
        }
    }
}
