/*
 * Chooses where the splash goes next each time a message arrives, without looking at the message
 * contents.
 */
package com.quanoto.spring.ui.welcome;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.quanoto.common.utils.SpUtils;
import com.quanoto.modules.main.controller.MainActivity;

class SplashHandler extends Handler {
	final SplashActivity activity;

	SplashHandler(SplashActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		boolean showWelcome=SpUtils.isShowWelcome(activity);
		// On the first message, when no welcome is due, a cached ad is shown and the splash stays
		// open; the cleared flag sends the next message onward.
		if (activity.firstLaunch && !showWelcome){//首次开启启动广告界面
			activity.firstLaunch=false;
			activity.onSelectionChanged();
			if (activity.hasCachedAd){
				String link= SpUtils.getString(activity,"home_advertise_link",null);
				activity.showAd(link);
				return;
			}
		}

		if (showWelcome){//欢迎页
			activity.startActivity(new Intent(activity, WelcomeActivity.class));
			// Clearing the flag makes later launches go to the main screen.
			SpUtils.setShowWelcome(activity,false);
		}else{
			activity.startActivity(new Intent(activity, MainActivity.class));
		}
		activity.finish();
	}
}
