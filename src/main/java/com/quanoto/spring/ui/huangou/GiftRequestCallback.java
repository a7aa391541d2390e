/*
 * Handles the exchange submission: success closes the activity. An error code inside (-90000, 0)
 * shows the server's message, and -26 also reloads the scheme list; any other code shows the
 * generic no-network toast.
 */
package com.quanoto.spring.ui.huangou;

import com.quanoto.R;
import app.util.ToastUtils;
import com.quanoto.spring.common.net.HttpRequests;

import org.json.JSONObject;

/**
 * 请求换购回调
 * 
 */
class GiftRequestCallback implements HttpRequests.ResponseCallback {
	final HuangouActivity activity;

	GiftRequestCallback(HuangouActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onError(int errorCode, String rstMessage) {
		if (errorCode < 0 && errorCode > -90000) {// 错误码在(-90000,0)以内
			ToastUtils.showToastApp(rstMessage);

			if (errorCode == -26) {// 重新请求方案列表
				activity.requestScheme();
			}
		} else {
			ToastUtils.showToastApp(activity.getString(R.string.no_network_toast));

		}
	}

	@Override
	public void onSuccess(JSONObject data) {
		activity.finish();
	}

}
