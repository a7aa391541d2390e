/*
 * Receives the result of a delete request from an order row. On success it reports code 2 and
 * shows the delete success toast, both only when the row has a listener. On failure it shows the
 * server message for negative codes and a fixed retry hint otherwise.
 */
package com.quanoto.ui.order;

import com.quanoto.R;
import app.util.ToastUtils;

class DeleteCallback implements OrderView.ActionCallback {
    final DeleteClickListener host;

    DeleteCallback(DeleteClickListener host) {
        this.host = host;
    }

    @Override
    public void onSuccess() {
        if (host.host.listener != null) {
            host.host.listener.onOrderStatusUpdated(host.host.order.getgOrderId(), 2);
            ToastUtils.showToastOnUiThread(host.host.context,
                    host.host.context.getString(R.string.del_order_success));
        }
    }

    @Override
    public void onFailure(int errorCode, String errorMsg) {
        if (host.host.listener != null) {
            if (errorCode < 0) {
                host.host.listener.showMessage(errorMsg);
            } else {
                host.host.listener.showMessage("删除失败，订单状态异常，请查询后再试");
            }
        }
    }
}
