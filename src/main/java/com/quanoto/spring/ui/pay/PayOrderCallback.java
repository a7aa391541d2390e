/*
 * Handles the place-order response for the pay popup. Success caches the response in
 * pendingPreview, hides the loading view, shows the item layout and loads the order. Failure does
 * the same cleanup but reloads the last cached preview, if any, then shows an error or no-network
 * dialog. Every path ends with sendFinishMessage.
 */
package com.quanoto.spring.ui.pay;

import android.view.View;

import com.quanoto.common.utils.NetworkUtils;
import com.quanoto.spring.service.BaseApi;

import org.json.JSONObject;

/**
 * 
 * 下单回调
 * 
 */
class PayOrderCallback implements BaseApi.ResultCallback<JSONObject> {

	final PayPopWindowActivity activity;

	PayOrderCallback(PayPopWindowActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(int erroCode, String message) {
		// 加载失败
		activity.loadingDialog.dismiss();
		activity.pendingShowLoading = false;
		activity.loadingView.setVisibility(View.GONE);
		activity.payAllItemLayout.setVisibility(View.VISIBLE);
		// 下单失败,使用缓存订单数据
		if (activity.pendingPreview != null) {
			activity.loadOrder(activity.pendingPreview);
		}
		// For example, -3 with a connection notifies goods and shows the error dialog, while 7 or
		// an offline device shows the no-network dialog.
		if (erroCode < 0 && NetworkUtils.isNetworkConnected(activity.getApplicationContext())) {
			activity.notifyGoodsMessage();
			activity.showErrorDialog(erroCode, message, true);
		} else {
			activity.showNoNetworkDialog();
		}
		activity.sendFinishMessage();
	}

	@Override
	public void onSuccess(JSONObject response) {
		// Saved so that if loading the new response throws, the cache goes back to the last
		// preview.
		JSONObject previousPreview = activity.pendingPreview;
		try {
			activity.pendingShowLoading = false;
			activity.loadingDialog.dismiss();
			// 缓存下单数据
			activity.pendingPreview = response;
			activity.loadingView.setVisibility(View.GONE);
			activity.payAllItemLayout.setVisibility(View.VISIBLE);
			activity.loadOrder(response);
			activity.sendFinishMessage();
		} catch (Exception e) {
			e.printStackTrace();
			// Restores the earlier cache, so a later failure does not reload a response that
			// failed to load.
			activity.pendingPreview = previousPreview;
			activity.sendFinishMessage();
		}
	}

}
