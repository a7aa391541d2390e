/*
 * Handles the status response for the pay success view. It records in shared prefs whether any
 * unread coupons exist. It then chooses the exit button label from the cart goods count, going to
 * the cart when goods remain and to the home page otherwise.
 */
package com.quanoto.spring.ui.pay;

import com.quanoto.R;
import com.quanoto.common.network.ApiClient;
import com.quanoto.common.utils.SpUtils;

import org.json.JSONObject;

class CartStatusCallback implements ApiClient.ApiCallback {

	final PaySuccessView paySuccessView;

	CartStatusCallback(PaySuccessView view) {
		paySuccessView = view;
	}

	/**
	 * Errors are ignored, so the flag and the label keep their earlier values.
	 */
	@Override
	public void onError(int errorCode, String error) {

	}

	@Override
	public void onSuccess(JSONObject response) {
		try {
			// optInt returns 0 for a missing key, so an absent count stores false.
			int coupon = response.optInt("unReadCouponCount");
			SpUtils.setBoolean("exist_unread_coupon", coupon > 0);
			int num = response.optInt("cartGoodsNum");
			// For example, 3 goods set identifyFlag to true and show the cart label, while a
			// missing or zero count shows the home label.
			paySuccessView.identifyFlag = num > 0 ? true : false;
			paySuccessView.goOutView
					.setText(paySuccessView.identifyFlag ? R.string.pay_order_to_cart
							: R.string.pay_order_to_home);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
