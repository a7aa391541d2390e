/*
 * Closes the delete-order dialog on its negative button; no request is sent.
 */
package com.quanoto.ui.order;

import android.content.DialogInterface;

final class DeleteOrderCancelListener implements DialogInterface.OnClickListener {

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
