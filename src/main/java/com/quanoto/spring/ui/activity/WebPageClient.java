/*
 * Controls page loading for ActivityWebActivity's WebView and intercepts every URL the page tries
 * to open. A URL that needsReload accepts either goes to another app (non-http/https/ftp scheme,
 * non-external activity) or is logged and loaded in place. Same-domain URLs loaded in place get
 * the activity's query params appended. Page start records the current URL. Page finish turns
 * image loading back on, sets reloadOnResume and copies the title to the title view.
 */
package com.quanoto.spring.ui.activity;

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
import com.quanoto.common.utils.UrlConstants;
import app.util.UrlUtils;
import com.quanoto.spring.common.stat.SessionState;

import java.util.HashMap;
import java.util.Map;

class WebPageClient extends WebViewClient {
    WebPageClient(ActivityWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {

        // Image loading may have been switched off in shouldOverrideUrlLoading on SDK 18 and
        // below, so it is turned back on once the page has loaded.
        if (!activity.webView.getSettings().getLoadsImagesAutomatically()) {
            activity.webView.getSettings().setLoadsImagesAutomatically(true);
        }

        activity.reloadOnResume = true;
        String titleText = view.getTitle();
        if (!TextUtils.isEmpty(titleText)) {
            activity.titleView.setText(titleText);
        }
        super.onPageFinished(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // Kept so shouldOverrideUrlLoading can log the page that a link was followed from.
        activity.currentUrl = url;
        super.onPageStarted(view, url, favicon);
    }

    /**
     * 加载证书校验错误
     */
    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // Calling super keeps the WebView's default response to certificate errors, which cancels
        // the load.
        super.onReceivedSslError(view, handler, error);
    }

    /**
     * 拦截请求URL
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Log.d("WebActivity", "url=" + url);
        // A URL that needsReload rejects is neither loaded nor opened, because the method still
        // returns true below.
        if (activity.needsReload(url)) {
            Uri uri = Uri.parse(url);
            // A non-web scheme opens in another app only when isExternal is false. Otherwise it
            // falls through to the in-page branch.
            if (!activity.isExternal && !uri.getScheme().equals("http") && !uri.getScheme().equals("https") && !uri.getScheme().equals("ftp")) {
                try {
                    Intent tIntent = new Intent(Intent.ACTION_VIEW, uri);
                    activity.startActivity(tIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                activity.reloadOnResume = false;
                // shouldOverrideUrl gets the first chance at the URL. When it returns true,
                // nothing more happens here.
                if (!activity.shouldOverrideUrl(url)) {
                    // On SDK above 18, images load along with the page. On 18 and below, image
                    // loading is held off until onPageFinished turns it back on.
                    if (DeviceInfo.getSdkVersion() > 18) {
                        activity.webView.getSettings().setLoadsImagesAutomatically(true);
                    } else {
                        activity.webView.getSettings().setLoadsImagesAutomatically(false);
                    }

                    Map<String, String> targetMap = new HashMap<String, String>();
                    targetMap.put("其他目标", url);
                    // The event uses the previous page without its query as the label, and records
                    // the target URL both as the value and in the params.
                    SessionState.trackEventWithParams("活动末级页(H5)", activity.stripQueryParams(activity.currentUrl), url, targetMap);

                    // Only URLs containing the app's domain get queryParams appended, so those
                    // params are not sent to other sites.
                    if (url.contains(UrlConstants.domain)) {
                        url = UrlUtils.appendQuery(url, activity.queryParams);
                    }
                    view.loadUrl(url);
                }
            }
        }
        // This always returns true, so the WebView never follows a link by itself. Any load
        // happens through the view.loadUrl call above.
        return true;
    }

    final ActivityWebActivity activity;
}
