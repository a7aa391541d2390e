/*
 * Dialog button handler that only dismisses the dialog it is attached to, for dialogs owned by
 * OrderManagerActivity.
 */
package com.quanoto.ui.order;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnClickListener {
	final OrderManagerActivity activity;
	
	DialogDismissListener(OrderManagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
