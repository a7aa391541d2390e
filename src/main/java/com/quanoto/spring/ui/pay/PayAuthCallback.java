/*
 * Callback for the authorization request made while submitting payment from the pay popup. Every
 * failure first dismisses the loading dialog and rebinds the submit click, then picks a dialog
 * from the error code. Success posts message (1, 3) and passes the result to sendPayRequest.
 */
package com.quanoto.spring.ui.pay;

import android.app.AlertDialog;

import com.quanoto.R;
import com.quanoto.common.utils.NetworkUtils;
import com.quanoto.spring.service.BaseApi;

import org.json.JSONObject;

class PayAuthCallback implements BaseApi.ResultCallback<JSONObject> {

	final PayPopWindowActivity activity;

	PayAuthCallback(PayPopWindowActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(int erroCode, String message) {
		activity.loadingDialog.dismiss();
		activity.bindSubmitClick();
		// Only a negative code with a live connection counts as a server error. A positive code
		// such as 5, or no connectivity, shows the no-network dialog.
		if (erroCode < 0 && NetworkUtils.isNetworkConnected(activity)) {
			// -201 reopens the select dialog with the server message and true as the second
			// argument.
			if (erroCode == -201) {
				activity.showSelectDialog(message, true);
			} else {
				// -205 gets an alert with a single identify-after-pay button, which resubmits with
				// mustCreateOrder set; other negative codes go to the generic error dialog.
				if (erroCode == -205) {
					AlertDialog.Builder builder = new AlertDialog.Builder(
							activity);
					builder.setMessage(message);
					builder.setPositiveButton(
							activity.getString(R.string.identify_after_pay),
							new AuthRetryDialogListener(this));
					builder.setCancelable(false);
					builder.create().show();
				} else {
					activity.showErrorDialog(erroCode, message, false);
				}
			}
		} else {
			activity.showNoNetworkDialog();
		}
	}

	@Override
	public void onSuccess(JSONObject result) {
		activity.postMessage(1, 3);
		activity.sendPayRequest(result);
	}
}
