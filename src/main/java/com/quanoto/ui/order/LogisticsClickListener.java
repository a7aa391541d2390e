/*
 * Opens the logistics screen for the row's order, passing its id as "orderId" and its group order
 * id as "gOrderId". updateButtons uses it for the logistics button of orders awaiting shipment,
 * shipped and received.
 */
package com.quanoto.ui.order;

import android.content.Intent;
import android.view.View;

import com.quanoto.ui.logistics.LogisticsActivity;

class LogisticsClickListener implements View.OnClickListener {
    final OrderView host;

    LogisticsClickListener(OrderView host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(host.context, LogisticsActivity.class);
        intent.putExtra("orderId", host.order.getId());
        intent.putExtra("gOrderId", host.order.getgOrderId());
        host.context.startActivity(intent);
    }
}
