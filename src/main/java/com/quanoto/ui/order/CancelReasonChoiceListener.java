/*
 * Stores the tapped cancel-reason index in OrderTools.selectedCancelReason, where
 * CancelReasonConfirmListener reads it later.
 */
package com.quanoto.ui.order;

import android.content.DialogInterface;

final class CancelReasonChoiceListener implements DialogInterface.OnClickListener {
	@Override
	public void onClick(DialogInterface dialog, int which) {
		OrderTools.selectedCancelReason = which;
	}
}
