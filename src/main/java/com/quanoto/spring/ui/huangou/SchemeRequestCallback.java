/*
 * Handles the scheme list response: success hides the loading view, parses the data into the
 * activity's cart and rebuilds the list. Error -32 shows a non-cancelable dialog with the server
 * message, and its button closes the activity. Any other error puts the loading view in its
 * no-network state, whose refresh goes to onRefresh.
 */
package com.quanoto.spring.ui.huangou;

import android.app.AlertDialog;
import android.view.View;

import com.quanoto.R;
import com.quanoto.spring.common.net.HttpRequests;

import org.json.JSONObject;

/**
 * 请求方案回调
 * 
 */
class SchemeRequestCallback implements HttpRequests.ErrorCallback {
	final HuangouActivity activity;

	SchemeRequestCallback(HuangouActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onError(int errorCode, String rstMessage) {
		if (errorCode == -32) {
			activity.loadingView.setVisibility(View.GONE);

			AlertDialog.Builder builder = new AlertDialog.Builder(activity);  
			builder.setCancelable(false);
			builder.setMessage(rstMessage).setPositiveButton(activity.getString(R.string.i_know_it_text), new FinishOnClickListener(this)).show();
		} else {
			activity.loadingView.showNoNetwork();
		}
	}

	@Override
	public void onSuccess(JSONObject data) {
		activity.loadingView.setVisibility(View.GONE);

		activity.cartData.parseScheme(data);

		activity.refreshGoodsList();
	}
	
}
