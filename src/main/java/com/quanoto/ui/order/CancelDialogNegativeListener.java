/*
 * Dismisses the cancel-reason dialog when its negative button is pressed, without posting any
 * order action.
 */
package com.quanoto.ui.order;

import android.content.DialogInterface;

final class CancelDialogNegativeListener implements DialogInterface.OnClickListener {

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
