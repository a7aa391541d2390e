/*
 * Registers the app with the WeChat SDK each time this receiver gets a broadcast, using the app id
 * read from configuration under a fixed key; the intent's contents are not read.
 */
package com.quanoto.wxapi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.log2.ConfigUtil;
import app.util.AppContextHolder;

/**
 * 微信注册
 */
public class AppRegister extends BroadcastReceiver {
 
	@Override
	public void onReceive(Context context, Intent intent) {
		// The API object is created without an app id; the id is supplied in registerApp.
		final IWXAPI wxApi = WXAPIFactory.createWXAPI(context, null); 
		
		wxApi.registerApp(ConfigUtil.getString(AppContextHolder.context, "com.quanoto.share.weixin.appid"));
	}

}
