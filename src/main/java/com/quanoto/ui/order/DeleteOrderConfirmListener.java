/*
 * Posts a type-3 order action with updateRecycleStatus set to 1 for the order's gOrderId when the
 * delete dialog is confirmed, then closes the dialog.
 */
package com.quanoto.ui.order;

import android.content.Context;
import android.content.DialogInterface;

import com.quanoto.meta.Order;

import java.util.HashMap;
import java.util.Map;

final class DeleteOrderConfirmListener implements DialogInterface.OnClickListener {
	final Context context;
	final Order order;
	final OrderView.ActionCallback callback;

	DeleteOrderConfirmListener(final Context context, final Order order,
			final OrderView.ActionCallback callback) {
		this.context = context;
		this.order = order;
		this.callback = callback;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("type", "3");
		params.put("updateRecycleStatus", "1");
		OrderTools.postOrderAction(context, order.getgOrderId(), params, callback);
		// The dialog is dismissed right after postOrderAction is called. The outcome reaches the
		// caller only through the callback, wrapped in OrderRequestCallbackAdapter.
		dialog.dismiss();
	}
}
