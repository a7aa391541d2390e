/*
 * Handler of the pay success view that only acts on message 107. It copies the values returned by
 * the loginapi calls into the shared UserInfoStore fields and clears the third-party email and
 * token prefs. It then sets loginType to 0 and passes the view's handler to a loginapi call.
 */
package com.quanoto.spring.ui.pay;

import android.os.Handler;
import android.os.Message;

import com.quanoto.common.utils.SpUtils;
import com.quanoto.spring.ui.login.UserInfoStore;

class LogoutHandler extends Handler {

	final PaySuccessView paySuccessView;

	LogoutHandler(PaySuccessView view) {
		paySuccessView = view;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 107:
			UserInfoStore.email = com.netease.loginapi.b.e();
			UserInfoStore.token = com.netease.loginapi.b.f();
			UserInfoStore.userId = com.netease.loginapi.b.c();
			// The user name takes the same email value that was just read, and the photo URL is
			// cleared.
			UserInfoStore.userName = UserInfoStore.email;
			UserInfoStore.photoUrl = null;
			SpUtils.setThirdPartUrsEmail(paySuccessView.activity, null);
			SpUtils.setThirdPartUrsToken(paySuccessView.activity, null);
			UserInfoStore.loginType = 0;
			com.netease.loginapi.d.a().b(paySuccessView.handler);
			break;
		// Any other message code is ignored.
		default:
			break;
		}
	}
}
