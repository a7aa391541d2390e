/*
 * Adapts the HTTP result callback to OrderView.ActionCallback. Success is reported without the
 * JSON body, and failure is reported with its status code and message; a null callback is allowed
 * on both paths.
 */
package com.quanoto.ui.order;

import android.content.Context;

import com.quanoto.R;
import com.quanoto.common.utils.NetworkUtils;
import app.util.ToastUtils;
import com.quanoto.spring.service.BaseApi;

import org.json.JSONObject;

final class OrderRequestCallbackAdapter implements BaseApi.ResultCallback<JSONObject> {
	final OrderView.ActionCallback callback;
	final Context context;

	OrderRequestCallbackAdapter(final OrderView.ActionCallback callback,
			final Context context) {
		this.callback = callback;
		this.context = context;
	}

	@Override
	public void onFailure(int statusCode, String errorMessage) {
		// With no network connection only a toast is shown, and the caller's callback is not told
		// about the failure.
		if (!NetworkUtils.isNetworkConnected(context)) {
			ToastUtils.showToast(context, R.string.no_network_label);
		} else {
			if (callback != null) {
				callback.onFailure(statusCode, errorMessage);
			}
		}
	}

	@Override
	public void onSuccess(JSONObject result) {
		if (callback != null) {
			callback.onSuccess();
		}
	}
}
