/*
 * Result callback for the pay fail view that calls bindPayButton on both failure and success, so
 * the pay button is bound again whatever the request returns.
 */
package com.quanoto.spring.ui.pay;

import com.quanoto.spring.service.BaseApi;

import org.json.JSONObject;

class PayFailRetryCallback implements BaseApi.ResultCallback<JSONObject> {

	final PayFailView payFailView;

	PayFailRetryCallback(PayFailView view) {
		payFailView = view;
	}

	@Override
	public void onFailure(int errorCode, String msg) {
		payFailView.bindPayButton();
	}

	@Override
	public void onSuccess(JSONObject response) {
		payFailView.bindPayButton();
	}
}
