/*
 * Handles the reply to the gift-rule request sent by GiftExchangeActivity.requestActivity. On
 * success it hides the loading view, has the activity's GiftSchemeManager parse the reply, and
 * rebuilds the goods list through refreshGoods.
 */
package com.quanoto.ui.cart.gift;

import android.app.AlertDialog;
import android.view.View;

import com.quanoto.R;
import com.quanoto.common.network.ApiClient;

import org.json.JSONObject;

final class ActivityRuleCallback implements ApiClient.ApiCallback {

	final GiftExchangeActivity activity;

	ActivityRuleCallback(GiftExchangeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(JSONObject result) {
		activity.loadingView.setVisibility(View.GONE);
		GiftSchemeManager manager = activity.schemeManager;
		manager.parseResponse(result);
		activity.refreshGoods();
	}

	@Override
	public void onError(int errCode, String message) {
		// Error code -32 gets a dialog that cannot be cancelled and whose only button closes the
		// page; any other code shows the no-network view instead.
		if (errCode == -32) {
			activity.loadingView.setVisibility(View.GONE);
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setCancelable(false);
			builder.setMessage(message)
					.setPositiveButton(
							activity.getString(R.string.i_know_it_text),
							new ErrorDialogListener(this))
					.show();
		} else {
			activity.loadingView.showNoNetwork();
		}
	}
}
