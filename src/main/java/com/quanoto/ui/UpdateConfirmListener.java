/*
 * Positive-button handler for the upgrade dialog: starts the download service, then finishes or
 * resumes the main activity.
 */
package com.quanoto.ui;

import android.content.DialogInterface;
import android.content.Intent;

import com.quanoto.download.DownloadFileService;

class UpdateConfirmListener implements DialogInterface.OnClickListener {
	final MainActivity activity;
	final boolean finishOnConfirm;

	UpdateConfirmListener(MainActivity activity, boolean finishOnConfirm) {
		this.activity = activity;
		this.finishOnConfirm = finishOnConfirm;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Start download service.
		activity.startService(new Intent(activity, DownloadFileService.class));
		// Set from the forced-upgrade flag, so a forced upgrade finishes the activity instead of
		// continuing to the coupon step.
		if (finishOnConfirm) {
			activity.finish();
		} else {
			activity.continueStartup();
		}
	}
}
