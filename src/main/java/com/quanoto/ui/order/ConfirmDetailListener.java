/*
 * Opens the order detail screen for the order's group order id and closes the confirm screen. When
 * the id fails isNotBlank, it only shows a toast saying the order number is empty and stays on the
 * screen.
 */
package com.quanoto.ui.order;

import android.content.Intent;
import android.view.View;

import com.quanoto.base.util.StringUtils;
import app.util.ToastUtils;
import com.quanoto.meta.Order;

class ConfirmDetailListener implements View.OnClickListener {
    final Order order;
    final ConfirmActivity activity;

    ConfirmDetailListener(ConfirmActivity activity, Order order) {
        this.order = order;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (StringUtils.isNotBlank(order.getgOrderId())) {
            Intent intent = new Intent(activity, OrderDetailActivity.class);
            // The detail screen receives the id under the lowercase "gorderId" key, not the
            // "gOrderId" key used for logistics.
            intent.putExtra("gorderId", order.getgOrderId());
            activity.startActivity(intent);
            activity.finish();
        } else {
            ToastUtils.showToastOnUiThread(activity, "订单号为空，无法跳转");
        }
    }
}
