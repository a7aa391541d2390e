/*
 * Opens the screen behind a tapped splash ad and closes the splash. The link is matched by
 * substring: spring activity URLs open the activity detail screen, product URLs open the goods
 * detail screen, and anything else opens a web view. A link containing both patterns takes the
 * first branch.
 */
package com.quanoto.spring.ui.welcome;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.quanoto.common.utils.UrlConstants;
import com.quanoto.spring.common.stat.SessionState;
import com.quanoto.spring.ui.activity.ActivityDetailActivity;
import com.quanoto.spring.ui.activity.ActivityWebActivity;
import com.quanoto.goodsdetail.GoodsDetailActivity;
import com.quanoto.spring.ui.login.UserInfoStore;

class AdClickListener implements View.OnClickListener {
	final SplashActivity activity;
	final String adLink;

	AdClickListener(SplashActivity activity, String adLink) {
		this.activity = activity;
		this.adLink = adLink;
	}

	@Override
	public void onClick(View v) {
		try {
			Intent intent = new Intent();
			intent.putExtra("come_from", "splash_activity");
			if(adLink.contains(UrlConstants.activitySpringUrl)){
				intent.setData(Uri.parse(adLink));
				intent.setClass(activity.getApplicationContext(), ActivityDetailActivity.class);
			}else if(adLink.contains(UrlConstants.productUrl)){
				intent.setData(Uri.parse(adLink));
				intent.setClass(activity.getApplicationContext(), GoodsDetailActivity.class);
			}else{
				// Web pages get the raw link as an extra, plus the user id and token only when the
				// user is logged in.
				intent.putExtra("web_activity_url", adLink);
				if (UserInfoStore.isLoggedIn(activity.getApplicationContext())) {
					intent.putExtra("ursId", UserInfoStore.userId);
					intent.putExtra("ursToken", UserInfoStore.token);
				}
				intent.setClass(activity.getApplicationContext(), ActivityWebActivity.class);
			}
			activity.startActivity(intent);
			// Clearing the handler's queue stops a pending splash message from starting a second
			// screen after this one.
			activity.handler.removeCallbacksAndMessages(null);
			SessionState.trackEventWithParams("启动广告页","点击数",adLink,null);
			activity.finish();
		} catch (Exception e) {
		}
	}
}
