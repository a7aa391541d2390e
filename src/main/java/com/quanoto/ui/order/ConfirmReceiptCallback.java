/*
 * Handles the result of the confirm-receipt request that OrderDetailConfirmReceiptClickListener
 * starts.
 */
package com.quanoto.ui.order;

import android.content.Intent;

import app.util.ToastUtils;
import com.quanoto.spring.common.stat.SessionState;
import com.quanoto.modules.comment.order.ConfirmActivity;

class ConfirmReceiptCallback implements OrderApi.ActionCallback {

    final OrderDetailConfirmReceiptClickListener confirmListener;

    ConfirmReceiptCallback(final OrderDetailConfirmReceiptClickListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    @Override
    public void onSuccess() {
        // On success it opens ConfirmActivity for this order and records a tracking event. Unlike
        // cancel, it neither posts an order event nor reloads the detail page.
        ToastUtils.showToastOnUiThread(confirmListener.activity.context, "确认收货成功！");
        Intent i = new Intent(confirmListener.activity, ConfirmActivity.class);
        // The built confirm-receipt page reads the order's id.
        i.putExtra("order_id", confirmListener.activity.order.getId());
        confirmListener.activity.startActivity(i);
        SessionState.trackEventWithParams("订单详情页", "确认收货", null, null);
    }

    @Override
    public void onFailure(int errorCode, String message) {
        // Negative codes show the server's message; zero or positive codes show a fixed
        // status-error text.
        if (errorCode < 0) {
            confirmListener.activity.showMessageDialog(message);
        } else {
            confirmListener.activity.showMessageDialog("确认失败，订单状态异常，请查询后再试");
        }
    }

}
