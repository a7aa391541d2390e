/*
 * After a successful identity check on the pay success view, it clears needIdentify, refreshes the
 * navigation and shows success text in the title and state views.
 */
package com.quanoto.spring.ui.pay;

import com.quanoto.ui.pay.dialog.PayIdentifyDialog;

import org.json.JSONObject;

class AuthSuccessListener implements PayIdentifyDialog.IdentifyCallback {

	final IdentifyClickListener owner;

	AuthSuccessListener(IdentifyClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void onSuccess(JSONObject result) {
		owner.view.needIdentify = false;
		owner.view.updateNavigation();
		owner.view.titleView.setText("认证成功！");
		owner.view.stateView.setText("认证成功,打包发货中!");
	}

}
