/*
 * Opens the delete-order dialog for the row's order. The result goes to a DeleteCallback, which
 * reaches the row through this listener.
 */
package com.quanoto.ui.order;

import android.view.View;

class DeleteClickListener implements View.OnClickListener {
    final OrderView host;

    DeleteClickListener(OrderView host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        OrderTools.showDeleteOrderDialog(host.context, host.order,
                new DeleteCallback(this));
    }
}
