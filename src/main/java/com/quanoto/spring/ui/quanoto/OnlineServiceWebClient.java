/*
 * Routes navigation in the online-service activity's WebView. onPageStarted records each URL in
 * activity.baseUrl. shouldOverrideUrlLoading decides for each link whether to open native login,
 * redeem a coupon, open goods detail, load the URL in the WebView or hand it to another app.
 * onPageFinished turns image loading back on and shows the page title. The client keeps no state
 * of its own: it reads and writes the activity's fields (shouldReload, baseUrl, pendingCode,
 * redeemCode, ursId, ursToken), which the activity also uses.
 */
package com.quanoto.spring.ui.quanoto;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.quanoto.common.utils.DeviceInfo;
import com.quanoto.common.utils.Logger;
import com.quanoto.base.util.StringUtils;
import app.util.ToastUtils;
import com.quanoto.common.utils.UrlConstants;
import app.util.UrlUtils;
import com.quanoto.goodsdetail.GoodsDetailActivity;
import com.quanoto.spring.ui.login.LoginActivity;

class OnlineServiceWebClient extends WebViewClient {
	final OnlineServiceWebActivity activity;

	OnlineServiceWebClient(OnlineServiceWebActivity onlineServiceWebActivity) {
		super();
		this.activity = onlineServiceWebActivity;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		// On API 18 and below, image loading is switched off before loadUrl in
		// shouldOverrideUrlLoading; switching it back on here lets the images load once the rest
		// of the page has finished.
		if (!activity.webView.getSettings().getLoadsImagesAutomatically()) {
			activity.webView.getSettings().setLoadsImagesAutomatically(true);
		}
		activity.shouldReload = true;
		String title = view.getTitle();
		if (!TextUtils.isEmpty(title)) {
			activity.titleView.setText(title);
		}
		super.onPageFinished(view, url);
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		activity.baseUrl = url;
		super.onPageStarted(view, url, favicon);
	}

	@Override
	public void onReceivedSslError(WebView view, SslErrorHandler handler,
			SslError error) {
		// 证书错误时不继续加载
		if (activity.pendingFlag) {
			super.onReceivedSslError(view, handler, error);
		} else {
			// Cancelling the handler stops the page that raised the certificate error instead of
			// proceeding with it.
			handler.cancel();
		}
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		Log.d("OnlineServiceWeb", "url=" + url);

		// 页面加载Url
		if (activity.isRedirectUrl(url)) {
			Uri uri = Uri.parse(url);
			if (activity.pendingFlag
					|| uri.getScheme().equals("http")
					|| uri.getScheme().equals("https")
					|| uri.getScheme().equals("ftp")) {
				activity.shouldReload = false;
				// 去除地址中的参数
				if (!activity.pendingFlag
						&& StringUtils.isNotBlank(activity.baseUrl)
						&& activity.baseUrl.contains("?")) {
					activity.baseUrl = activity.baseUrl
							.substring(0, activity.baseUrl.indexOf("?"));
				}
				// 1. 登录页跳转到原生登录
				if (!activity.pendingFlag
						&& url.contains(UrlConstants.loginPage)) {
					// 如果ID不为空且登录状态为真
					if (StringUtils.isNotBlank(activity.ursId)
							&& StringUtils.isNotBlank(activity.ursToken)) {
						activity.shouldReload = true;
						Logger.error(activity.baseUrl);
					} else {
						if (url.contains("target=")) {
							// The value after "target=" is stored as pendingCode; hasPendingCode
							// becomes true only when that value is non-empty.
							activity.pendingCode = activity.extractQueryParam(
									url, "target=");
							if (!activity.pendingCode.equals("")) {
								activity.hasPendingCode = true;
							}
						}
						// 如果未登录，需要登录
						Intent intent = new Intent(activity, LoginActivity.class);
						// The login flow uses request code 100 and the coupon flow uses 200, so
						// the two flows return with different request codes.
						activity.startActivityForResult(intent, 100);
					}
					// 2.需要领取优惠券
				} else if (url.contains(UrlConstants.couponAppUrl)) {
					// 截取couponAppUrl之后到.html之间的字符，作为兑换码
					int activityIdLeft = url.indexOf(UrlConstants.couponAppUrl)
							+ UrlConstants.couponAppUrl.length() + 1;
					int activityIdRight = url.indexOf(".html");
					activity.redeemCode = null;
					if (activityIdLeft < activityIdRight) {
						activity.redeemCode = url.substring(activityIdLeft,
								activityIdRight);
					}
					/*
					 * 跳转逻辑如下： 1.兑换码为空，提示 2.未登录，跳登录页
					 * 3.已登录，直接兑换
					 */
					if (StringUtils.isBlank(activity.redeemCode)) {
						ToastUtils.showToastOnUiThread(activity, "兑换码为空");
					} else if (StringUtils.isNotBlank(activity.ursId)
							&& StringUtils.isNotBlank(activity.ursToken)) {
						activity.redeemCoupon();
					} else {
						Intent intent = new Intent(activity,
								LoginActivity.class);
						activity.startActivityForResult(intent, 200);
					}
					// 3.商品详情页
				} else if (url.contains(UrlConstants.productUrl)) {
					Intent intent = new Intent();
					intent.setData(Uri.parse(url));
					intent.setClass(activity, GoodsDetailActivity.class);
					activity.startActivity(intent);
					// 4.不做处理
				} else if (url.contains(UrlConstants.activityDetailUrl)) {

				} else {
					// On API 19 and up, images load together with the page; on older versions they
					// wait until onPageFinished turns them on.
					if (DeviceInfo.getSdkVersion() > 18) {
						activity.webView.getSettings().setLoadsImagesAutomatically(true);
					} else {
						activity.webView.getSettings().setLoadsImagesAutomatically(false);
					}
					// URLs on the app's own domain get activity.fullUrl appended as a query
					// through UrlUtils.appendQuery; all other URLs load unchanged.
					view.loadUrl(url.contains(UrlConstants.domain) ? UrlUtils
							.appendQuery(url, activity.fullUrl) : url);
					// 5.其他页面访问
				}
			} else {
				try {
					// Other schemes go to whatever app handles ACTION_VIEW; if none exists or the
					// start fails, the exception is printed and the link is dropped.
					activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		// Returning true for every URL means the WebView never navigates by itself. Only the
		// loadUrl call above loads a page, and URLs that isRedirectUrl rejects are ignored.
		return true;
	}

}
