/*
 * Receives the redeem request's reply. Failure shows the server's message as a toast; success
 * passes the reply's coupon object to the dialog's callback.
 */
package com.quanoto.ui.coupon;

import app.util.ToastUtils;
import com.quanoto.spring.service.BaseApi;

import org.json.JSONException;

class ExchangeResponseCallback implements BaseApi.ResultCallback<org.json.JSONObject> {
	final ExchangeCouponDialog dialog;

	ExchangeResponseCallback(ExchangeCouponDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onFailure(int statusCode, String message) {
		ToastUtils.showToastApp(message);
	}

	@Override
	public void onSuccess(org.json.JSONObject result) {

		try {
			// getJSONObject throws when coupon is absent or not an object. The throw is caught, so
			// the callback is not called.
			org.json.JSONObject couponJson = result.getJSONObject("coupon");
			if (couponJson != null) {
				dialog.callback.onSuccess(couponJson);
			}

		}
		catch (JSONException exception) {
			exception.printStackTrace();
		}
	}
}
