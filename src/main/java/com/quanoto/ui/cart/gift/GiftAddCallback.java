/*
 * Handles the reply to the submit request sent by submitGift: success closes the page, and any
 * error shows the server message as a toast.
 */
package com.quanoto.ui.cart.gift;

import com.quanoto.common.network.ApiClient;
import app.util.ToastUtils;

import org.json.JSONObject;

final class GiftAddCallback implements ApiClient.ApiCallback {

	final GiftExchangeActivity activity;

	GiftAddCallback(GiftExchangeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onError(int errCode, String message) {
		ToastUtils.showToastApp(message);
		// On error code -26 the rules are fetched again, so the list is rebuilt from the server's
		// current state.
		if (errCode == -26) {
			activity.requestActivity();
		}
	}

	@Override
	public void onSuccess(JSONObject resultJObject) {
		activity.finish();
	}
}
