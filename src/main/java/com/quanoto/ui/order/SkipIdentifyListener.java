/*
 * Dialog button handler that sets mustCreateOrder on the activity, submits the order with a null
 * argument, then closes the dialog.
 */
package com.quanoto.ui.order;

import android.content.DialogInterface;

class SkipIdentifyListener implements DialogInterface.OnClickListener {

	SkipIdentifyListener(OrderConfirmActivity pOuter) {
		this.activity = pOuter;
	}

	@Override
	public void onClick(DialogInterface dialogInterface,
			int which) {
		this.activity.mustCreateOrder = true;
		this.activity.submitOrder(null);
		dialogInterface.dismiss();
	}

	final OrderConfirmActivity activity;
}
