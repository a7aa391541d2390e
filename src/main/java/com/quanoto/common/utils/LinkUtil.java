/*
 * Turns links into screens. Numeric ids are cut out of ".html" URLs. openUrl sends a link by
 * implicit intent, while openLink picks goods detail, activity detail or the web activity by URL
 * pattern. The web activity also gets the signed-in user's token and id for own-site URLs.
 */
package com.quanoto.common.utils;

import com.quanoto.base.util.StringUtils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.quanoto.spring.ui.activity.ActivityDetailActivity;
import com.quanoto.spring.ui.activity.ActivityWebActivity;
import com.quanoto.goodsdetail.GoodsDetailActivity;
import com.quanoto.spring.ui.login.UserInfoStore;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LinkUtil {
	/*
	 * 
	 * ID字段，从uri中获取，如：以2004578.html结尾的链接，商品ID为2004578
	 */
	public static String parseId(Uri uri) {
		if (uri == null) {
			return null;
		}
		return parseId(uri.toString());
	}

	public static String parseId(String uriStr) {
		if (uriStr == null) {
			return null;
		}
		String id = null;
		try {
			// Only the first match is used, and its five trailing characters ".html" are removed,
			// so "item/2004578.html" gives "2004578"; with no match the result stays null.
			Pattern pattern = Pattern.compile("\\d+.html");
			Matcher matcher = pattern.matcher(uriStr);
			if (matcher.find()) {
				String tmp = matcher.group();
				id = tmp.substring(0, tmp.length() - 5);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return id;
	}

	public static void openUrl(Context context, String targetUrl) {
		if (null == context || TextUtils.isEmpty(targetUrl)) {
			Log.e("shop", "null == context || null == targetUrl");
			return;
		}
		Log.e("shop", "targetUrl = " + targetUrl);
		try {
			Uri uri = Uri.parse(targetUrl);
			// If no activity handles this action, startActivity throws, and the catch opens the
			// link in the web activity instead.
			Intent intent = new Intent("quanoto.action.TARGET_ACTIVITY", uri);
			context.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
			// 无法处理的链接用网页打开
			Intent intent = new Intent(context, ActivityWebActivity.class);
			intent.putExtra("web_activity_url", targetUrl);
			// Token and user id are attached only for a signed-in user and an own-site URL.
			if (UserInfoStore.isLoggedIn(context) && isOwnSiteUrl(targetUrl)) {
				intent.putExtra("ursToken", UserInfoStore.token);
				intent.putExtra("ursId", UserInfoStore.userId);
			}
			context.startActivity(intent);
		}
	}

	public static void openLink(Context context, String link) {
		Logger.debug("link:" + link);
		if (StringUtils.isNotBlank(link)) {
			Intent intent = new Intent();
			// NEW_TASK lets this start an activity from a context that is not an activity.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			if (link.contains(UrlConstants.productUrl)) {
				Uri linkUri = Uri.parse(link);
				// The id is null when the link has no digits before ".html", and it is passed on
				// as is.
				String goodsId = LinkUtil.parseId(linkUri);
				intent.putExtra("goods_id", goodsId);
				intent.setClass(context, GoodsDetailActivity.class);
			} else if (isDetailUrl(link)) {
				intent.setData(Uri.parse(link));
				intent.setClass(context, ActivityDetailActivity.class);
			} else {
				intent.setClass(context, ActivityWebActivity.class);
				intent.putExtra("web_activity_url", link);
				if (UserInfoStore.isLoggedIn(context) && isOwnSiteUrl(link)) {
					intent.putExtra("ursToken", UserInfoStore.token);
					intent.putExtra("ursId", UserInfoStore.userId);
				}
			}
			context.startActivity(intent);
		}
	}

	public static boolean isOwnSiteUrl(String url) {
		return !TextUtils.isEmpty(url) && url.contains("shop.example");
	}

	public static boolean isDetailUrl(String url) {
		if (url.contains(UrlConstants.springActivityUrl)) {
			String activityPart = url
					.substring(url.indexOf(UrlConstants.springActivityUrl));
			// The text from the base onward must split into exactly four parts; split drops
			// trailing empty strings, so a trailing slash does not add a part.
			if (activityPart.split("/").length == 4) {
				return true;
			}
		}
		return false;
	}
}
