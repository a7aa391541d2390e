/*
 * Dialog button handler that only closes the dialog it was clicked in.
 */
package com.quanoto.ui.order;

import android.content.DialogInterface;

class OrderDismissListener implements DialogInterface.OnClickListener {

	OrderDismissListener(OrderConfirmActivity pOuter) {
		this.activity = pOuter;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int which) {
		dialogInterface.dismiss();
	}

	final OrderConfirmActivity activity;
}
