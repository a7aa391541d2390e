/*
 * Entry activity for links opened from outside the app. With a data URI, it clears the shared
 * activity list and routes the link to one of four places: goods detail, spring activity detail,
 * an intent built by ActivityUtils.createIntent, or the web activity. It then reports activation
 * and records the wake-up in tracking. Without a URI it opens MainActivity. It always finishes
 * itself at the end of onCreate, so it never stays on screen.
 */
package com.quanoto.spring.ui;

import com.quanoto.modules.main.controller.MainActivity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Window;

import com.quanoto.R;
import com.quanoto.app.HTApplication;
import com.quanoto.spring.common.net.HttpRequests;
import com.quanoto.spring.common.net.RequestHeaders;
import com.quanoto.base.util.ActivityUtils;
import com.quanoto.common.utils.DeviceInfo;
import com.quanoto.base.util.StringUtils;
import com.quanoto.modules.track.TrackUtils;
import com.quanoto.spring.common.ApiConfig;
import com.quanoto.spring.service.FingerprintUploadCallback;
import com.quanoto.spring.statistics.BaseDotBuilder;
import com.quanoto.spring.ui.activity.ActivityDetailActivity;
import com.quanoto.goodsdetail.GoodsDetailActivity;
import com.quanoto.spring.ui.login.LoginUtils;
import com.quanoto.spring.ui.activity.ActivityWebActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * 外面的应用跳转启动应用，用于处理激活
 */
public class OuterStartAppActivity extends BaseActivity {
	
	/**
	 * 激活
	 */
	private void reportActivation(String activateUrl){
		// Reads fingerprint and track_data from the raw query, e.g.
		// "?fingerprint=ab&track_data=cd" gives "ab" and "cd". Values are not URL-decoded, pairs
		// without "=" are skipped, and a later duplicate key overwrites an earlier one.
		String track_data = null;
		String fingerprint = null;
		
		if (StringUtils.isNotEmpty(activateUrl)) {
			boolean hasParam = activateUrl.contains("?");
			if (hasParam) {
				String params = activateUrl.substring(activateUrl.indexOf("?")+1);
				if (StringUtils.isNotEmpty(params)) {
					String[] paramsSplit = params.split("&");
					for (int i = 0; i < paramsSplit.length; i++) {
						String[] temp = paramsSplit[i].split("=");
						if (temp.length > 1) {
							if ("fingerprint".equals(temp[0])) {
								fingerprint = temp[1];
							} else if ("track_data".equals(temp[0])) {
								track_data = temp[1];
							}
						}
					}
				}
			}
		}
		
		// The request goes out when either value is present; the missing one is put into the map
		// as null.
		if (!StringUtils.isEmpty(fingerprint) || !StringUtils.isEmpty(track_data)) {
			HttpRequests request = new HttpRequests();
			Map<String, String> params = new HashMap<String, String>();
			params.put("fingerprint", fingerprint);
			params.put("track_data", track_data);
			params.put("macAddress", DeviceInfo.readMacAddress(this));
			request.getWithHeaders(ApiConfig.HOST, "/api/application?activated", params, RequestHeaders.buildCommonHeaders(), "/api/application?activated", new FingerprintUploadCallback());
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Must come before setContentView, because window features cannot be requested once
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_outer_start_app);
		
		boolean isJump = false;
		String activateUrl = "";
		Uri uri = this.getIntent().getData();
		if(uri!=null){
			activateUrl = uri.toString();
			Intent intent = new Intent();
			intent.setData(uri);
			// A come_from of splash_activity makes ActivityDetailActivity.back open MainActivity
			// when the user leaves the detail page.
			intent.putExtra("come_from", "splash_activity");
			// The clear also removes this activity, which super.onCreate has just registered.
			HTApplication.getActivities().clear();
			new StringBuilder("uri:").append(uri);
			if (uri.toString().contains("shop.example/product/")) {
				intent.putExtra("goods_id", ActivityUtils.getIdFromUri(uri));
				// getQueryParameter throws UnsupportedOperationException for opaque URIs; the
				// catch lets the goods route continue without a sharer.
				try {
					String sharer = uri.getQueryParameter("sharer");
					if (StringUtils.isNotEmpty(sharer)) {
						intent.putExtra("sharer", sharer);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				intent.setClass(OuterStartAppActivity.this, GoodsDetailActivity.class);
				startActivity(intent);
							
			} else if (uri.toString().contains("shop.example/activity/spring")) {
				// ActivityDetailActivity reads the activity id from this data URI through
				// ActivityUtils.getIdFromUri.
				intent.setClass(OuterStartAppActivity.this, ActivityDetailActivity.class);
				startActivity(intent);
			} else {
				// A host that contains the shop host string first tries
				// ActivityUtils.createIntent; if that returns null, the link falls through to the
				// web activity.
				if (uri.getHost() != null && uri.getHost().contains("shop.example")) {
					Intent startIntent = ActivityUtils.createIntent(this, uri.toString(), false, true);
					if (startIntent != null) {
						startActivity(startIntent);
						isJump = true;
					}
				}
				if (!isJump) {
					intent.putExtra("web_activity_url", (isOwnHost(uri.getHost()) && "https".equalsIgnoreCase(uri.getScheme()) ? "https" : "http") + activateUrl.substring(uri.getScheme().length()));
					intent.putExtra("is_running", HTApplication.getActivities().size() > 0);
					// Login credentials are attached only for hosts accepted by isOwnHost.
					if(isOwnHost(uri.getHost()) && LoginUtils.isLoggedIn(this.getApplicationContext())){
						intent.putExtra("ursId", LoginUtils.ursId);
						intent.putExtra("ursToken", LoginUtils.ursToken);
					}
					intent.setClass(OuterStartAppActivity.this, ActivityWebActivity.class);
					startActivity(intent);
				}
			}
			reportActivation(activateUrl);
			
			Map<String, String> map = new HashMap<String, String>();
			map.put("\u76ee\u6807url", activateUrl);
			TrackUtils.trackEventWithAttributes("APP\u5524\u9192", "\u6b21\u6570", "\u6d4f\u89c8\u5668", map);

			// 启动应用打点
		    BaseDotBuilder dotBuilder = new BaseDotBuilder();
		    // These attributes go on a fresh local BaseDotBuilder that hides the inherited
		    // dotBuilder field, and clickDot sends them under "startApp".
		    dotBuilder.attributeMap.put("actionType", "\u5524\u9192");
		    dotBuilder.attributeMap.put("ID", "\u6d4f\u89c8\u5668");
		    dotBuilder.attributeMap.put("nextUrl", activateUrl);
		    dotBuilder.clickDot("startApp");

		}else {
			Intent mainAcitivtyIntent = new Intent(OuterStartAppActivity.this,
					MainActivity.class);
			startActivity(mainAcitivtyIntent);
		}
		finish();
	}
	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Case-insensitive (Locale.US) match on the host itself or any subdomain of it. A host that
	 * only ends with the same letters, without a dot before them, is rejected, and null gives
	 * false.
	 */
	private static boolean isOwnHost(String host) {
		if (host == null) {
			return false;
		}
		String lower = host.toLowerCase(java.util.Locale.US);
		return lower.equals("shop.example") || lower.endsWith(".shop.example");
	}
}
