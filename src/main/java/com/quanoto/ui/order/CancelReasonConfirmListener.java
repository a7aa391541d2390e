/*
 * Posts a cancel action, with type 2, for one order when the cancel-reason dialog's positive
 * button is pressed. The shared selected index is turned into reason text taken from the
 * cancel_reason string array.
 */
package com.quanoto.ui.order;

import android.content.Context;
import android.content.DialogInterface;

import com.quanoto.R;
import com.quanoto.meta.Order;

import java.util.HashMap;
import java.util.Map;

final class CancelReasonConfirmListener implements DialogInterface.OnClickListener {
	final Context context;
	final Order order;
	final OrderView.ActionCallback callback;

	CancelReasonConfirmListener(final Context context, final Order order,
			final OrderView.ActionCallback callback) {
		this.context = context;
		this.order = order;
		this.callback = callback;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		String[] cancelReason = context.getResources().getStringArray(
				R.array.cancel_reason);
		Map<String, String> params = new HashMap<String, String>();
		// The index comes from static shared state. If it is past the end of the array, the
		// request is sent without a reason key instead of throwing.
		if (OrderTools.selectedCancelReason < cancelReason.length) {
			params.put("reason",
					cancelReason[OrderTools.selectedCancelReason]);
		}
		params.put("type", "2");

		OrderTools.postOrderAction(context, order.getgOrderId(), params, callback);
		dialog.dismiss();
	}
}
