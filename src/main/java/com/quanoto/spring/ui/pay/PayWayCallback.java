/*
 * Loads the pay ways for the pay fail view. Success hides the loading view, shows the items and
 * updates both the pay ways and the remaining time from the same PayWayInfo. Failure shows the
 * no-network state and a toast.
 */
package com.quanoto.spring.ui.pay;

import android.view.View;

import app.util.ToastUtils;
import com.quanoto.spring.model.pay.PayWayInfo;
import com.quanoto.spring.service.BaseApi;

class PayWayCallback implements BaseApi.ResultCallback<PayWayInfo> {

	final PayFailView payFailView;

	PayWayCallback(PayFailView view) {
		payFailView = view;
	}

	@Override
	public void onFailure(int errorCode, String msg) {
		payFailView.loadView.showNoNetwork();
		// A negative code shows the server message as given, while any other code shows a generic
		// text saying the pay ways could not be fetched.
		if (errorCode < 0) {
			ToastUtils.showToastOnUiThread(payFailView.activity, msg);
		} else {
			ToastUtils.showToastOnUiThread(payFailView.activity, "获取支付方式错误");
		}
	}

	@Override
	public void onSuccess(PayWayInfo payWayInfo) {
		payFailView.loadView.setVisibility(View.GONE);
		payFailView.allItemLayout.setVisibility(View.VISIBLE);
		payFailView.updatePayWays(payWayInfo);
		payFailView.updateRemainTime(payWayInfo);
	}

}
