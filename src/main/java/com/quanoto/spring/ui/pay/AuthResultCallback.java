/*
 * Reacts to the result of an identity check started from the pay popup. On success it shows a
 * toast and passes the returned JSON to the activity's updateContact. On failure it builds an
 * alert whose buttons depend on the error code. Each button listener keeps this callback as its
 * owner so it can reach the activity.
 */
package com.quanoto.spring.ui.pay;

import android.app.AlertDialog;

import com.quanoto.R;
import app.util.ToastUtils;
import com.quanoto.ui.order.IdentifyDialog;

import org.json.JSONObject;

class AuthResultCallback implements IdentifyDialog.IdentifyCallback {

	final PayPopWindowActivity activity;

	AuthResultCallback(PayPopWindowActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(int code, String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setMessage(message);
		// Code 2000 gets a single OK button, which reopens the select dialog with the identify
		// notice.
		if (code == 2000) {
			builder.setPositiveButton(activity.getString(R.string.ok),
					new AuthNotifyDialogListener(this));
		} else if (code == -204
				|| code == -205) {
			// Codes -204 and -205 offer only identify-after-pay, which resubmits with
			// mustCreateOrder set.
			builder.setPositiveButton(
					activity.getString(R.string.identify_after_pay),
					new AuthConfirmDialogListener(this));
		} else {
			// Any other code offers two buttons: retry reopens the select dialog, and
			// identify-after-pay resubmits the order.
			builder.setPositiveButton(activity.getString(R.string.try_again),
					new AuthRetryNotifyListener(this));
			builder.setNegativeButton(
					activity.getString(R.string.identify_after_pay),
					new AuthLaterDialogListener(this));
		}
		// The back key cannot dismiss the alert, so the user has to choose one of its buttons.
		builder.setCancelable(false);
		builder.create().show();
	}

	@Override
	public void onSuccess(JSONObject result) {
		ToastUtils.showToastApp("认证成功");
		activity.updateContact(result);
	}

}
