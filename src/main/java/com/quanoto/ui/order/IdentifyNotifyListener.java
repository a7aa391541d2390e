/*
 * Dialog button handler that asks OrderConfirmActivity to show its pay dialog with the
 * identify_notify message, then closes the clicked dialog.
 */
package com.quanoto.ui.order;

import android.content.DialogInterface;

import com.quanoto.R;

class IdentifyNotifyListener implements DialogInterface.OnClickListener {
	IdentifyNotifyListener(OrderConfirmActivity pOuter) {
		this.activity = pOuter;
	}

	@Override
	public void onClick(DialogInterface dialogInterface,
			int which) {
		this.activity.showPayDialog(this.activity.getString(R.string.identify_notify));
		dialogInterface.dismiss();
	}

	final OrderConfirmActivity activity;
}
