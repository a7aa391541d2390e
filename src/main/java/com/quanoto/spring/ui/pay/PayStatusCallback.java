/*
 * Callback for the payment status check on the pay popup. Both outcomes dismiss the loading
 * dialog; failure then switches to the pay-fail screen, while success only rebinds the submit
 * click.
 */
package com.quanoto.spring.ui.pay;

import com.quanoto.spring.service.BaseApi;

import org.json.JSONObject;

class PayStatusCallback implements BaseApi.ResultCallback<JSONObject> {

	final PayPopWindowActivity activity;

	PayStatusCallback(PayPopWindowActivity activity) {
		this.activity = activity;
	}

	
	@Override
	public void onFailure(int errorCode, String msg) {
		activity.loadingDialog.dismiss();
		activity.showPayFail();
	}

	@Override
	public void onSuccess(JSONObject result) {
		activity.loadingDialog.dismiss();
		activity.bindSubmitClick();
	}

}
