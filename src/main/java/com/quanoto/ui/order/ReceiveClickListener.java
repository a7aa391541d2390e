/*
 * Opens the confirm-receipt dialog for the row's order, with a ReceiveCallback that updates the
 * row afterwards.
 */
package com.quanoto.ui.order;

import android.view.View;

class ReceiveClickListener implements View.OnClickListener {
    final OrderView host;

    ReceiveClickListener(OrderView host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        // 确认收货
        OrderTools.showConfirmReceiptDialog(host.context, host.order,
                new ReceiveCallback(this));
    }
}
