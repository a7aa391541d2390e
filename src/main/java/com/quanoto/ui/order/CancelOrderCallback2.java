/*
 * Receives the result of a cancel request started from an order row and reaches that row through
 * host.host. On success it shows a toast, redraws the buttons as closed and reports the change. On
 * failure it only messages the listener, and shows nothing when the listener is null.
 */
package com.quanoto.ui.order;

import app.util.ToastUtils;

class CancelOrderCallback2 implements OrderView.ActionCallback {
    final CancelOrderClickListener host;

    CancelOrderCallback2(CancelOrderClickListener host) {
        this.host = host;
    }

    @Override
    public void onSuccess() {
        ToastUtils.showToastOnUiThread(host.host.context, "取消订单成功！");
        // State 5 is the closed branch of updateButtons, which leaves a single delete button.
        host.host.updateButtons(5);
        if (host.host.listener != null) {
            host.host.listener.onOrderStatusUpdated(host.host.order.getgOrderId(), 0);
        }
    }

    @Override
    public void onFailure(int errorCode, String errorMsg) {
        if (host.host.listener != null) {
            if (errorCode < 0) {
                host.host.listener.showMessage(errorMsg);
            } else {
                host.host.listener.showMessage("取消失败，订单状态异常，请查询后再试");
            }
        }
    }
}
