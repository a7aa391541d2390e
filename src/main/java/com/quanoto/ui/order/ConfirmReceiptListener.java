/*
 * Posts a type-1 order action for the order's gOrderId when the confirm-receipt dialog's positive
 * button is pressed, then closes the dialog.
 */
package com.quanoto.ui.order;

import android.content.Context;
import android.content.DialogInterface;

import com.quanoto.meta.Order;

import java.util.HashMap;
import java.util.Map;

final class ConfirmReceiptListener implements DialogInterface.OnClickListener {
	final Order order;
	final Context context;
	final OrderView.ActionCallback callback;

	ConfirmReceiptListener(final Order order, final Context context,
			final OrderView.ActionCallback callback) {
		this.order = order;
		this.context = context;
		this.callback = callback;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Map<String, String> params = new HashMap<String, String>();
		// Unlike the cancel and delete actions, this one also sends the order's own id, which
		// parseOrder fills from the first orderList entry.
		params.put("orderId", order.getId());
		params.put("type", "1");
		OrderTools.postOrderAction(context, order.getgOrderId(), params, callback);
		dialog.dismiss();
	}
}
