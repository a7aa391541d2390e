/*
 * Shows a web page in a custom WebView and connects it to native features. Link clicks caught by
 * webViewClient go one of three ways: to native screens through handleUrlOverride, out to other
 * apps for non-web schemes, or into loadPage. loadPage keeps the urlHistory stack, adds login
 * credentials for H5 pages and can prefetch the HTML in the background. Script messages from the
 * page reach jsHandler and are dispatched by method name. Replies go back through jsApi.onCallback
 * under the id held in callbackId or skuCallbackId. Activities started for a result pick their
 * flow back up in onActivityResult, keyed by request code.
 */
package com.quanoto.spring.ui.webview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.R;
import com.quanoto.app.HTApplication;
import config.AppConfig;
import task.TaskExecutor;
import com.quanoto.common.network.ImageUploader;
import com.quanoto.framework.net.RequestParams;
import com.quanoto.common.widgets.LoadingView;
import com.quanoto.base.ui.loading.LoadingAnimationView;
import com.quanoto.base.util.ActivityUtils;
import com.quanoto.common.utils.AppInfo;
import com.quanoto.modules.jsbridge.event.JsObserverQuanotoUploadFile.FilePathUtils;
import com.quanoto.base.util.LogUtils;
import com.quanoto.common.utils.NetworkUtils;
import app.util.PreferenceUtils;
import app.util.DensityUtils;
import app.util.StorageUtils2;
import com.quanoto.base.util.StringUtils;
import app.util.ToastUtils;
import com.quanoto.modules.track.TrackUtils;
import app.util.UrlUtils;
import com.quanoto.modules.pay.model.Order;
import com.quanoto.notification.NotificationHelper;
import com.quanoto.share.ShareChannel;
import com.quanoto.share.ShareDialog;
import com.quanoto.share.ShareMeta;
import com.quanoto.modules.discovery.SweetCard;
import com.quanoto.spring.model.webview.CaptionMeta;
import com.quanoto.spring.statistics.BaseDotBuilder;
import com.quanoto.spring.ui.BaseActivity;
import com.quanoto.modules.main.controller.MainActivity;
import com.quanoto.spring.ui.goodsdetail.BannerImagePopActivity;
import com.quanoto.spring.ui.goodsdetail.SkuCallback;
import com.quanoto.spring.ui.goodsdetail.SkuHelper;
import com.quanoto.modules.buy.SkuPopWindowActivity;
import com.quanoto.spring.ui.login.LoginActivity;
import com.quanoto.spring.ui.login.LoginUtils;
import com.quanoto.spring.ui.pay.PayPopWindowActivity;
import com.netease.hearttouch.candywebcache.CandyWebCache;
import com.netease.jsbridge.QuanotoJSMessage;
import com.netease.jsbridge.QuanotoJsApi;

import java.io.File;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * WebView Activity
 */
public class WebviewActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Name of the camera output file, built in onPhotoSourceSelected. It is read again in
     * onActivityResult (request 300) when the camera returns no data URI, so it must stay set
     * between those two calls.
     */
    String photoFileName;
    private SweetCard sweetCard;
    /**
     * Stack of URLs loaded with needSave. goBackInPage removes entries from its end. A URL equal
     * to the current top entry is not pushed again, and nothing is pushed in customer-service
     * mode.
     */
    private List<String> urlHistory;
    /**
     * URL of the page being shown. It starts from the intent extra, is replaced by the saved
     * instance state if there is one, and is updated in onPageStarted. It feeds tracking, the
     * fallback share link, reloads and the saved state.
     */
    private String loadedUrl;
    private String ursToken;
    private String ursId;
    /**
     * Set when a prefetched page reports through its response headers that it needs native login.
     * If that login then fails, request 100 in onActivityResult closes this screen.
     */
    private boolean loginRedirecting;
    /**
     * Guards showShareDialog, so no share popup opens while the activity is paused. It is true
     * only between onResume and onPause.
     */
    private boolean isResumed;
    /**
     * Read from the "ursAuthEncryptSwitch" preference. When true, the single ursAuth value from
     * RequestParams stands in for separate ursId and ursToken in request headers, in bridge
     * replies and in the upload URL.
     */
    private boolean useUrsAuth;
    /**
     * True when the "h5AuthInfoPlace" preference is nonzero. Outside customer service, credentials
     * then travel as request headers in loadPage, and authQuery is built without them.
     */
    private boolean hasAuthInfoPlace;
    private boolean showShareIcon;
    /**
     * Allows the pull-to-refresh gesture in dispatchTouchEvent. The page turns it on with
     * togglePullRefresh, and each in-page link navigation turns it off again.
     */
    private boolean pullRefreshEnabled;
    /**
     * Last URL passed to loadPage, reloaded when the pull-to-refresh gesture is released.
     */
    private String pendingUrl;
    /**
     * Screen width in pixels; updateProgress scales it by the load percentage to size the progress
     * bar.
     */
    int screenWidth;
    private ImageView shareIcon;
    private TextView functionButton;
    private ImageView closeButton;
    private QuanotoWebview webView;
    QuanotoJsApi jsApi;
    private ShareDialog shareDialog;
    /**
     * Target of the optional action button set by setActionMenu. Cleared on every loadPage, so
     * each page has to set its button again.
     */
    private String functionUrl;
    /**
     * Number of history entries one back action removes. loadPage resets it to 1 and the page may
     * change it through setBackStep. At 0 or below, back() hands the back action to the page
     * script instead.
     */
    private int historyStep;
    /**
     * Query string from WebViewLauncher.buildAuthQuery, appended to H5 URLs. cleanUrl cuts it back
     * off before URLs are tracked, shared or saved.
     */
    private String authQuery;
    /**
     * Customer-service mode, from the intent. It switches back navigation to the WebView's own
     * history, skips urlHistory, keeps the close button visible and disables pull-to-refresh.
     */
    private boolean isCustomService;
    /**
     * Id of the page request waiting for a reply from the share, upload, login, screenshot or
     * customer-service flows; -1 means none is waiting. All these flows share it, so a newer
     * request replaces an older one that has not been answered.
     */
    int callbackId = -1;
    /**
     * Separate reply id for cart and order requests, so their answers do not collide with
     * callbackId. -1 means no request has arrived yet.
     */
    private int skuCallbackId = -1;
    private ViewGroup rootView;
    View uploadProgress;
    /**
     * Passed only into the first authQuery built in onCreate, then set to null. Every later
     * rebuild after login therefore passes a null referer.
     */
    private String referer;
    /**
     * True when the first URL carried _noheader. loadPage then keeps later _noheader URLs in this
     * activity instead of opening a new one.
     */
    private boolean hasNoHeader;
    View progressBar;
    private String shareTitle;
    private String shareDesc;
    private String shareCircleDesc;
    private String shareLink;
    private String shareImageUrl;
    private String shareWeiboDesc;
    private String shareWeixinLink;
    private List<ShareChannel> shareChannels;
    private BroadcastReceiver shareResultReceiver;
    /**
     * True when the page itself sent share data. Channel clicks in the share dialog are reported
     * back to the page only while it is set; clicking the share icon clears it.
     */
    private boolean hasShareData;
    TextView titleView;
    private LoadingView noNetView;
    private LoadingAnimationView refreshView;
    /**
     * "h5_defence_switch" preference, default true. When on, loadPage fetches H5 pages with
     * PageLoader before rendering them instead of loading them directly.
     */
    private boolean useDefenceSwitch;
    /**
     * "webCacheSwitch" preference; when set, shouldInterceptRequest serves resources through
     * CandyWebCache.
     */
    private boolean webCacheEnabled;
    /**
     * Set together with targetUrl when a login-page URL carries a target parameter. After a
     * successful login (request 100) that target opens and both fields are reset.
     */
    private boolean hasTarget;
    private String targetUrl = "";

    AlertDialog actionDialog;

    private String cleanUrl(String originalUrl) {
        String url;
        try {
            // The one-argument decode uses the platform default charset; if decoding throws, the
            // raw input is used.
            url = URLDecoder.decode(originalUrl);
        } catch (Exception e) {
            e.printStackTrace();
            url = originalUrl;
        }
        if (StringUtils.isNotEmpty(url) && StringUtils.isNotEmpty(authQuery)
                && url.contains(authQuery)) {
            int end = url.indexOf(authQuery);
            String result = url.substring(0, end);
            if (result.endsWith("?")) {
                int queryEnd = result.indexOf("?");
                result = result.substring(0, queryEnd);
            }
            return result;
        }
        return originalUrl;
    }

    /**
     * Sends the WebView's navigation and resource loading back into the activity. Every in-page
     * link is consumed here and reissued through loadPage, so history, credentials and prefetching
     * apply to each navigation the same way.
     */
    private WebViewClient webViewClient = new WebViewClient() {

        @SuppressLint("NewApi")
        @Override
        public WebResourceResponse shouldInterceptRequest(
                final WebView view, final String url) {
            // With the cache enabled, CandyWebCache answers the request. If it throws, control
            // falls through to the default, and the WebView fetches the resource itself.
            if (webCacheEnabled) {
                try {
                    return CandyWebCache.getsInstance().getResponse(view, url);
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }
            return super.shouldInterceptRequest(view, url);
        }

        @SuppressLint("NewApi")
        @Override
        public WebResourceResponse shouldInterceptRequest(
                final WebView view, final WebResourceRequest request) {
            // Same as the string overload, for API levels that pass a WebResourceRequest.
            if (webCacheEnabled) {
                try {
                    return CandyWebCache.getsInstance().getResponse(view,
                            request);
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }
            return super.shouldInterceptRequest(view, request);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // The tracking ID is still the page that was showing before this navigation.
            dotBuilder.commAttributeMap.put("ID", loadedUrl);
            Log.i("WebActivity", "url=" + url);

            // While the pull-to-refresh indicator is up, link clicks are dropped; returning true
            // keeps the WebView from loading them itself.
            boolean isLoading = refreshView.getVisibility() == View.VISIBLE;
            if (isLoading) {
                // already loading page, cancel the click
                return true;
            }

            // reset about:blank to the current page
            if (StringUtils.isNotEmpty(url) && url.equals("about:blank")) {
                url = loadedUrl;
            }

            // Stored so onPause can report it as the next URL in jump tracking.
            currentUrl = url;

            String loadUrl = null;
            Uri uri = Uri.parse(url);
            // Only http, https and ftp stay in this screen; any other scheme is opened through
            // ACTION_VIEW, and failures to resolve it are ignored.
            if (uri.getScheme().equals("http")
                    || uri.getScheme().equals("https")
                    || uri.getScheme().equals("ftp")) {
                loadUrl = url;

                // handleUrlOverride returns true when native code has taken over (login, customer
                // service, native routes), so the URL is not loaded here.
                if (handleUrlOverride(loadUrl)) {
                    return true;
                }
                // At API 18 and below, images are held back during loading; onPageFinished turns
                // them on again, so text renders before images on those versions.
                if (Build.VERSION.SDK_INT > 18)
                    webView.getSettings().setLoadsImagesAutomatically(true);
                else
                    webView.getSettings().setLoadsImagesAutomatically(false);

                Map<String, String> map = new HashMap<String, String>();
                map.put("其他目标", loadUrl);

                // Tracks the move from the current page, with credentials stripped, to the new
                // URL.
                TrackUtils.trackEventWithMap("活动末级页(H5)", cleanUrl(loadedUrl),
                        loadUrl, map);

                // Credentials are added only for H5 pages or customer service, and only when the
                // URL does not already contain authQuery, so they are never appended twice.
                if (WebViewLauncher.isH5Page(loadUrl) || isCustomService) {
                    if (StringUtils.isNotEmpty(authQuery)
                            && !loadUrl.contains(authQuery)) {
                        // h5 system, add authentication info
                        loadUrl = UrlUtils.appendQuery(loadUrl, authQuery);
                    }
                }

                // Each new page starts with the share icon shown and pull-to-refresh off; the page
                // has to turn the gesture on again with togglePullRefresh.
                shareIcon.setVisibility(View.VISIBLE);
                pullRefreshEnabled = false;
                loadPage(loadUrl, true);
            } else {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Every path returns true, so the WebView never loads a URL on its own; loadPage,
            // native code or another app handles it.
            return true;
        }

        @Override
        public void onReceivedSslError(WebView view,
                android.webkit.SslErrorHandler handler,
                android.net.http.SslError error) {
            super.onReceivedSslError(view, handler, error);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Cleared on each finished page, so the delayed automatic exit that back() schedules
            // for customer service can fire again.
            exitRequested = false;
            try {
                // Shows the bar at full width before it is hidden a few lines below.
                updateProgress(100);
                if (!webView.getSettings().getLoadsImagesAutomatically()) {
                    webView.getSettings().setLoadsImagesAutomatically(true);
                }

                if (!StringUtils.isEmpty((CharSequence) view.getTitle())) {
                    titleView.setText(view.getTitle());
                }

                progressBar.setVisibility(View.GONE);
                refreshView.stopAnimation();
                refreshView.setVisibility(View.GONE);

                // The close button appears once history holds more than one page, and always in
                // customer service.
                closeButton.setVisibility(urlHistory.size() > 1
                        || isCustomService ? View.VISIBLE : View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
            }
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            Log.i("WebActivity", "start=" + url);
            // Records the URL that actually started loading, including redirects and the base URL
            // passed to loadDataWithBaseURL.
            loadedUrl = url;
            updateProgress(0);
            // Share data from the previous page is dropped here; the new page must send its own.
            resetShareData();

            progressBar.setVisibility(View.VISIBLE);
            super.onPageStarted(view, url, favicon);
        }
    };
    private String currentUrl;

    /**
     * Sets the bar width to the given percentage of the screen width; values outside 0 to 100 are
     * ignored. Example: screenWidth 1080 and progress 40 give 1080 * 40 / 100 = 432 px.
     * Multiplying before dividing keeps integer math from rounding small values down to 0.
     */
    private void updateProgress(int progress) {
        if (progress < 0 || progress > 100) {
            return;
        }

        ViewGroup.LayoutParams params = progressBar.getLayoutParams();
        params.width = screenWidth * progress / 100;
        progressBar.setLayoutParams(params);
    }

    /**
     * Central loader. needSave is false for back navigation and refresh so those do not push
     * history. Non-H5 pages and customer service load directly. With the defence switch off, H5
     * pages load with any credential headers. Otherwise PageLoader fetches the page on
     * TaskExecutor and posts the result back to jsHandler for rendering.
     */
    private void loadPage(String url, boolean needSave) {
        // A _noheader URL requested from a screen that has a header goes to a new activity through
        // ActivityUtils.openUrl, which can lay it out without the header.
        if (!hasNoHeader && hasNoHeaderParam(url)) {
            ActivityUtils.openUrl(this, url, false);
            return;
        }

        // Each load resets the back step and hides the action button; the new page must set them
        // again.
        historyStep = 1;
        functionButton.setVisibility(View.GONE);
        functionUrl = null;
        pendingUrl = url;
        if (needSave && !isCustomService) {
            // Only a URL different from the top entry is pushed. Example: history [A, B]; loading
            // B again leaves [A, B], and loading C gives [A, B, C].
            if (urlHistory.size() == 0) {
                urlHistory.add(url);
            } else {
                if (!url.equals(urlHistory.get(urlHistory.size() - 1))) {
                    urlHistory.add(url);
                }
            }
        }

        final String loadUrl = url;
        if (!WebViewLauncher.isH5Page(loadUrl) || isCustomService) {
            webView.loadUrl(loadUrl);
            return;
        }

        final Map<String, String> authParams = new HashMap<String, String>();
        // Headers are sent only when hasAuthInfoPlace is set and both ursId and ursToken exist;
        // otherwise authParams stays empty and any credentials ride in authQuery in the URL.
        if (hasAuthInfoPlace && StringUtils.isNotEmpty(ursId)
                && StringUtils.isNotEmpty(ursToken)) {
            if (!useUrsAuth) {
                authParams.put("ursId", ursId);
                authParams.put("ursToken", ursToken);
            } else {
                authParams.put("ursAuth", RequestParams.getUrsAuth());
            }
        }
        if (!useDefenceSwitch) {
            if (authParams.size() == 0) {
                webView.loadUrl(loadUrl);
            } else {
                webView.loadUrl(loadUrl, authParams);
            }

            return;
        }

        // Prefetch path. The callbacks may run off the main thread, so each posts its work to
        // jsHandler. Each re-checks that the activity is alive and webView is set, because the
        // screen may be destroyed while the fetch runs.
        PageLoader pageLoader = new PageLoader();
        Context context = WebviewActivity.this.getApplicationContext();
        String userAgent = webView.getUserAgent();
        PageLoader.PreloadCallback callback = new PageLoader.PreloadCallback() {

            @Override
            public void onPreloadSuccess() {
                // Falls back to a normal WebView load with the same headers.
                jsHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!ActivityUtils.isAlive(WebviewActivity.this)
                                || webView == null) {
                            return;
                        }

                        if (authParams.size() == 0) {
                            webView.loadUrl(loadUrl);
                        } else {
                            webView.loadUrl(loadUrl, authParams);
                        }
                    }
                });
            }

            @Override
            public void onPageLoaded(final String htmlBody,
                    final Map<String, String> requestHeaders) {
                jsHandler.post(new Runnable() {
                    @SuppressLint("NewApi")
                    @Override
                    public void run() {
                        if (!ActivityUtils.isAlive(WebviewActivity.this)
                                || webView == null) {
                            return;
                        }

                        // A Native-Login header of "NO" means the page requires native login.
                        // LoginActivity opens with request 100 and loginRedirecting is set, so a
                        // cancelled login closes this screen.
                        if (requestHeaders != null
                                && requestHeaders
                                        .containsKey("Native-Login")
                                && requestHeaders.get("Native-Login")
                                        .equals("NO")) {
                            loginRedirecting = true;
                            Intent intent = new Intent(WebviewActivity.this,
                                    LoginActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.putExtra("full_screen", true);
                            startActivityForResult(intent, 100);

                            return;
                        }

                        String body = htmlBody;
                        // loadDataWithBaseURL drops the original response headers. Above API 18
                        // the Content-Security-Policy header is therefore copied into a meta tag
                        // right after the first "<head>". Example: header "default-src 'self'"
                        // turns "<head>" into "<head>\n<meta
                        // http-equiv=\"Content-Security-Policy\" content=\"default-src
                        // 'self'\"/>".
                        if (Build.VERSION.SDK_INT > 18
                                && requestHeaders != null
                                && requestHeaders
                                        .containsKey("Content-Security-Policy")) {
                            String policyValue = requestHeaders
                                    .get("Content-Security-Policy");
                            if (StringUtils.isNotEmpty(policyValue)) {
                                String metaLabel = "<head>\n<meta http-equiv=\"Content-Security-Policy\" content=\""
                                        + policyValue + "\"/>";
                                body = htmlBody.replaceFirst("<head>", metaLabel);
                            }
                        }

                        try {
                            // Using loadUrl as the base URL makes relative links and the page
                            // origin resolve against the real address. If rendering throws, the
                            // page is loaded normally with the prefetch response headers.
                            webView.loadDataWithBaseURL(loadUrl, body,
                                    "text/html", "UTF-8", null);
                        } catch (Throwable t) {
                            if (requestHeaders.size() == 0) {
                                webView.loadUrl(loadUrl);
                            } else {
                                webView.loadUrl(loadUrl, requestHeaders);
                            }
                        }
                    }
                });

            }
        };

        // An empty URL skips the background fetch and goes straight to the normal-load path.
        if (StringUtils.isEmpty(loadUrl)) {
            callback.onPreloadSuccess();
        } else {
            pageLoader.preloadCallback = callback;
            TaskExecutor.getInstance().execute(new PageLoader.PageTask(pageLoader,
                    loadUrl, userAgent, authParams, context));
        }
    }

    /**
     * Runs on the thread it was created on. Message 1000 carries a QuanotoJSMessage from the page
     * bridge, and the same handler also runs Runnables posted by loadPage and back(). One catch at
     * the bottom logs any parse or call failure, so bad params abort only that message.
     */
    private Handler jsHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            int msgType = msg.what;
            try {
                switch (msgType) {
                    case 1000: {
                        QuanotoJSMessage jsMessage = (QuanotoJSMessage) msg.obj;
                        Log.i("WebActivity", "method=" + jsMessage.methodName
                                + ",params=" + jsMessage.params);
                        switch (jsMessage.methodName) {
                            // Stores the reply id, copies the share fields and opens the dialog.
                            // The share outcome later comes back through shareResultReceiver under
                            // this id.
                            case "shareQuanotoAppMessage": { // 触发分享
                                hasShareData = true;
                                callbackId = jsMessage.id;

                                org.json.JSONObject shareData = new org.json.JSONObject(
                                        jsMessage.params);
                                parseShareData(shareData);

                                showShareDialog();
                                break;
                            }
                            // Shares straight to the channel named in the params, without waiting
                            // for a choice in the dialog.
                            case "sendShareAppMessage": { // 由指定的channel分享
                                callbackId = jsMessage.id;

                                shareToChannel(jsMessage.params);
                                break;
                            }
                            // INVISIBLE keeps the icon's layout space; the action button is hidden
                            // either way.
                            case "shareQuanotoAppTopBtn": {
                                org.json.JSONObject json = new org.json.JSONObject(
                                        jsMessage.params);
                                functionButton.setVisibility(View.GONE);
                                if (json.getBoolean("isShow")) {
                                    shareIcon.setVisibility(View.VISIBLE);
                                } else {
                                    shareIcon.setVisibility(View.INVISIBLE);
                                }

                                break;
                            }
                            // Asks for a photo source; the chosen image is uploaded and answered
                            // in onActivityResult under request 300.
                            case "quanotoUploadFile": {
                                callbackId = jsMessage.id;
                                showPhotoDialog();
                                break;
                            }
                            // The params string becomes the order form of a new Order for
                            // PayPopWindowActivity (request 900), and the reply goes to
                            // skuCallbackId. Blank params send no reply.
                            case "openOrderConfirm":
                                if (StringUtils.isNotBlank(jsMessage.params)) {
                                    skuCallbackId = jsMessage.id;
                                    Intent intent = new Intent(
                                            WebviewActivity.this,
                                            PayPopWindowActivity.class);
                                    Order order = new Order();
                                    order.setOrderForm(jsMessage.params);
                                    order.setAllOrderFormGoods(new ArrayList<>());
                                    intent.putExtra("order", order);
                                    intent.putExtra("isH5", true);
                                    startActivityForResult(intent, 900);
                                }

                                break;
                            // Location comes only from stored preferences. It is built only when a
                            // province is stored and is not the text "null"; otherwise the page
                            // receives a null result.
                            case "getLocation": {
                                com.alibaba.fastjson.JSONObject json = null;
                                String provinceName = PreferenceUtils.getString(
                                        "location_province", "");
                                if (StringUtils.isNotEmpty(provinceName)
                                        && !provinceName.equals("null")) {
                                    json = new com.alibaba.fastjson.JSONObject();
                                    json.put(
                                            "province_code",
                                            PreferenceUtils.getString(
                                                    "province_code", ""));
                                    json.put("city_code",
                                            PreferenceUtils.getString(
                                                    "city_code", ""));
                                    json.put("region_code",
                                            PreferenceUtils.getString(
                                                    "region_code", ""));
                                    json.put("province_name",
                                            PreferenceUtils.getString(
                                                    "location_province", ""));
                                    json.put("city_name", PreferenceUtils
                                            .getString("Location", ""));
                                    json.put("region_name",
                                            PreferenceUtils.getString(
                                                    "location_region", ""));
                                    json.put("longitude", PreferenceUtils
                                            .getString("location_longitude", ""));
                                    json.put("latitude", PreferenceUtils
                                            .getString("location_latitude", ""));
                                }
                                jsApi.onCallback(json, jsMessage.id);
                            }
                                break;
                            case "isForbiddenSystemNotice": {
                                com.alibaba.fastjson.JSONObject json = new com.alibaba.fastjson.JSONObject();
                                boolean cancel = PreferenceUtils
                                        .isNotificationForbidden();
                                // Reports whether system notifications are turned off in the app's
                                // preferences.
                                json.put("result", cancel);
                                jsApi.onCallback(json, jsMessage.id);
                            }
                                break;
                            // Stores the sign-in result flag; missing or non-boolean values are
                            // stored as false. No reply is sent.
                            case "setSignStatus":
                                org.json.JSONObject json = new org.json.JSONObject(
                                        jsMessage.params);
                                PreferenceUtils.putFlag("sign_result",
                                        json.optBoolean("result"));
                                break;
                            // Shows the message as a toast when it is non-empty; no reply.
                            case "toast":
                                json = new org.json.JSONObject(jsMessage.params);
                                String msgText = json.optString("message", "");
                                if (StringUtils.isNotEmpty(msgText)) {
                                    ToastUtils.show(msgText);
                                }

                                break;
                            // The reply comes later from sendSkuResult, either through the
                            // SkuHelper callback or through request 700.
                            case "openAddCart": // 购物车
                                skuCallbackId = jsMessage.id;
                                handleSkuRequest(jsMessage.params);

                                break;
                            // Shows the launch-time sweet card again, with the current URL
                            // stripped of credentials.
                            case "showSweetCard":
                                // show sweet card
                                WebViewLauncher.showSweetCard(
                                        WebviewActivity.this, sweetCard,
                                        cleanUrl(loadedUrl));
                                break;
                            case "closeWebviewWindow": // 关闭当前webview
                                closeWebPage();
                                break;
                            // Not logged in: LoginActivity opens with request 800 and
                            // onActivityResult replies. Logged in: the stored credentials are sent
                            // at once.
                            case "openLoginForm": {
                                callbackId = jsMessage.id;
                                if (StringUtils.isEmpty(ursId)
                                        || StringUtils.isEmpty(ursToken)) {
                                    Intent intent = new Intent(
                                            WebviewActivity.this,
                                            LoginActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivityForResult(intent, 800);
                                } else {
                                    sendLoginInfo();
                                }

                                break;
                            }
                            // Shows a loading overlay and renders a caption image into
                            // web_container. On success, share data is reset and the dialog opens
                            // with only that image. On cancel, the page receives share_result
                            // false under callbackId.
                            case "captureHtmlScreenshot": { // 生成分享文件
                                callbackId = jsMessage.id;

                                ViewGroup shareLayout = (ViewGroup) findViewById(R.id.web_container);
                                final View loadingView = findViewById(R.id.web_share_loading);
                                loadingView.setVisibility(View.VISIBLE);

                                CaptionMeta meta = CaptionMeta
                                        .parse(jsMessage.params);
                                WebViewLauncher
                                        .showShareCaption(
                                                WebviewActivity.this,
                                                meta,
                                                shareLayout,
                                                loadedUrl,
                                                new WebViewLauncher.ShareCallback() {

                                                    @Override
                                                    public void onSuccess(
                                                            String imageUrl) {
                                                        resetShareData();

                                                        // share channels are
                                                        // cleared
                                                        shareImageOnlyUrl = imageUrl;
                                                        showShareDialog();

                                                        loadingView
                                                                .setVisibility(View.GONE);
                                                    }

                                                    @Override
                                                    public void onCancel() {
                                                        if (jsApi != null) {
                                                            JSONObject obj = new JSONObject();
                                                            obj.put("share_result",
                                                                    false);
                                                            jsApi.onCallback(
                                                                    obj,
                                                                    callbackId);

                                                            loadingView
                                                                    .setVisibility(View.GONE);
                                                        }
                                                    }
                                                });

                                break;
                            }
                            // Opens the full-screen image viewer on the listed URLs.
                            case "previewimage": { // 查看大图
                                showBannerImages(jsMessage.params);
                                break;
                            }
                            // Replaces the share icon with a text button when the params ask for
                            // one.
                            case "setActionMenu": {
                                // 添加功能按钮
                                showActionButton(jsMessage.params);

                                break;
                            }
                            // The flags are checked in order and each true one overwrites the
                            // title. Talking wins over queuing, and queuing over self-help; with
                            // both isQueuing and isTalking true, the conversation title shows.
                            case "customerServiceState":
                                // callback to set title of activity
                                callbackId = jsMessage.id;
                                json = new org.json.JSONObject(jsMessage.params);
                                if (json.optBoolean("isSelfHelpCustomer")) {
                                    titleView.setText("商城客服-自助服务");
                                }
                                if (json.optBoolean("isQueuing")) {
                                    titleView.setText(R.string.queenup);
                                }
                                if (json.optBoolean("isTalking")) {
                                    titleView.setText(R.string.conversation);
                                }

                                break;
                            // Setting exitRequested cancels the delayed automatic exit from
                            // back(). When exitWebview is true, the result intent carries the
                            // leave flag before going back; even unreadable params still go back.
                            case "setCustomerBack":
                                // callback when exit customer service page
                                exitRequested = true;
                                try {
                                    json = new org.json.JSONObject(jsMessage.params);
                                    if (json.optBoolean("exitWebview")) {
                                        Intent intent = new Intent();
                                        intent.putExtra("leave",
                                                json.optBoolean("leave"));
                                        setResult(Activity.RESULT_OK, intent);
                                    }
                                    goBackInPage();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    goBackInPage();
                                }

                                break;
                            // A missing step means 1; zero or a negative number makes back() pass
                            // the back action to the page.
                            case "setBackStep":
                                // 设置回退栈的级别
                                try {
                                    json = new org.json.JSONObject(jsMessage.params);
                                    if (json.has("step")) {
                                        historyStep = json.getInt("step");
                                    } else {
                                        historyStep = 1;
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                break;
                            // exitRequested is set whatever the outcome; the screen goes back only
                            // when the code is 200.
                            case "customerBackResult": // 客服退出接口
                                exitRequested = true;
                                try {
                                    json = new org.json.JSONObject(jsMessage.params);
                                    int code = json.optInt("code", 0);
                                    if (code == 200) {
                                        goBackInPage();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                break;
                            // Stores the reported state, or -1 when infoState is missing.
                            case "babyInfoSaved": // 宝宝信息状态
                                try {
                                    org.json.JSONObject state = new org.json.JSONObject(
                                            jsMessage.params);
                                    PreferenceUtils
                                            .putInt("baby_info_collect_state",
                                                    state.optInt("infoState", -1));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                break;
                            // Returns either ursAuth or ursId and ursToken, depending on
                            // useUrsAuth. Null values are sent as empty strings so the page always
                            // gets strings.
                            case "getURSInfo":
                                JSONObject result = new JSONObject();
                                if (useUrsAuth) {
                                    String ursAuth = RequestParams.getUrsAuth();
                                    result.put("ursAuth", ursAuth == null ? ""
                                            : ursAuth);
                                } else {
                                    result.put("ursToken", ursToken == null ? ""
                                            : ursToken);
                                    result.put("ursId", ursId == null ? ""
                                            : ursId);
                                }
                                jsApi.onCallback(result, jsMessage.id);

                                break;
                            // Missing or non-boolean "enabled" turns the gesture off.
                            case "togglePullRefresh":
                                try {
                                    json = new org.json.JSONObject(jsMessage.params);
                                    pullRefreshEnabled = json.optBoolean("enabled");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                break;
                            default:
                                break;
                        }
                        break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.e("WebActivity",
                        "get share data error=" + e.getMessage());
            }
        }
    };
    /**
     * Set when the customer-service page reports its own exit, which suppresses the one-second
     * automatic exit that back() schedules. Cleared on every finished page.
     */
    private boolean exitRequested;

    /**
     * Rebuilds shareChannels from the channel_config array, clearing and reusing the same list
     * object; a null array leaves the list as it is. Type 1 uses the image-only URL. Types 2 and 3
     * call WebViewLauncher.prepareShare and store link + type + image-only URL as the image key;
     * other types get no image. Example: link "L", type 2, image "I" give "L2I". An exception
     * stops the loop, keeping the channels already added.
     */
    private void buildShareChannels(org.json.JSONArray channelList, String link,
            List<String> shareTextList) {
        try {
            if (channelList != null) {
                if (shareChannels == null) {
                    shareChannels = new ArrayList<>();
                } else {
                    shareChannels.clear();
                }
                for (int i = 0; i < channelList.length(); i++) {
                    ShareChannel channel = new ShareChannel();
                    int shareType = channelList.getJSONObject(i).optInt("share_type", 0);
                    channel.setShareChannel(channelList.getJSONObject(i).optString("share_channel",
                            ""));
                    channel.setShareType(shareType);

                    switch (shareType) {
                        case 1:
                            channel.setImageUrl(shareImageOnlyUrl);
                            break;
                        case 2:
                        case 3: {
                            WebViewLauncher.prepareShare(this,
                                    shareImageOnlyUrl, link, shareTextList,
                                    shareType);
                            channel.setImageUrl(link + shareType
                                    + shareImageOnlyUrl);
                            break;
                        }
                    }

                    shareChannels.add(channel);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the page's share fields. Missing keys become empty strings, not null. Only the first
     * imgOnlyUrlList entry is kept; an absent or empty list sets it to null. That happens before
     * buildShareChannels, which reads shareImageOnlyUrl for channel images.
     */
    private void parseShareData(org.json.JSONObject shareData) {
        try {
            shareDesc = shareData.optString("desc", "");
            shareCircleDesc = shareData.optString("timeLineTitle", "");
            shareLink = shareData.optString("link", "");
            shareImageUrl = shareData.optString("img_url", "");
            shareTitle = shareData.optString("title", "");
            shareWeiboDesc = shareData.optString("wbpost", "");
            shareWeixinLink = shareData.optString("weixin_link", "");

            org.json.JSONArray shareCoverList = shareData.optJSONArray("imgOnlyUrlList");
            if (shareCoverList != null
                    && shareCoverList.length() > 0) {
                shareImageOnlyUrl = shareCoverList.getString(0);
            } else {
                shareImageOnlyUrl = null;
            }

            org.json.JSONArray shareTextArray = shareData
                    .optJSONArray("share_textlist");
            List<String> shareTextList = new ArrayList<>();
            if (shareTextArray != null
                    && shareTextArray.length() > 0) {
                for (int i = 0; i < shareTextArray.length(); i++) {
                    shareTextList.add(shareTextArray.getString(i));
                }
            }

            org.json.JSONArray channelList = shareData
                    .optJSONArray("channel_config");
            buildShareChannels(channelList, shareData.optString("link", ""),
                    shareTextList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Image-only share URL, set by parseShareData or by the screenshot callback. resetShareData
     * does not clear it.
     */
    private String shareImageOnlyUrl;

    /**
     * Replies to the pending cart or order request with result 1 or 0. skuId is added only on
     * success and goodsId only when non-empty, e.g. {"result":1,"skuId":"s","goodsId":"g"}.
     * Nothing is sent until a request has set skuCallbackId, and the id is kept afterwards.
     */
    private void sendSkuResult(boolean result, String goodsId, String skuId) {
        if (jsApi != null && skuCallbackId != -1) {
            JSONObject json = new JSONObject();
            json.put("result", result ? 1 : 0);
            if (result) {
                json.put("skuId", skuId);
            }

            if (StringUtils.isNotEmpty(goodsId)) {
                json.put("goodsId", goodsId);
            }

            Log.i("WebActivity", "result=" + json.toString());
            jsApi.onCallback(json, skuCallbackId);
        }
    }

    /**
     * On RESULT_OK, stores any returned credentials in the fields and in LoginUtils, then rebuilds
     * authQuery with the same rule as onCreate. The result counts as success even when data is
     * null, and the old credentials stay in that case. Any other result code returns false and
     * changes nothing.
     */
    private boolean handleLoginResult(int resultCode, Intent data) {
        boolean success = false;
        if (resultCode == Activity.RESULT_OK) {
            if (data != null) {
                ursId = data.getStringExtra("ursId");
                ursToken = data.getStringExtra("ursToken");
                LoginUtils.ursToken = ursToken;
                LoginUtils.ursId = ursId;

                if (!hasAuthInfoPlace || isCustomService) {
                    authQuery = WebViewLauncher.buildAuthQuery(ursId, ursToken,
                            referer, isCustomService || !useUrsAuth);
                } else {
                    authQuery = WebViewLauncher
                            .buildAuthQuery(null, null, referer, !useUrsAuth);
                }
            }

            success = true;
        }

        return success;
    }

    /**
     * Returns true when the URL must not load in this WebView. A login page either reloads the
     * current page with a fresh authQuery, when already logged in, or remembers its target and
     * opens login. Other URLs go to the customer-service SDK when they match a customer URL and
     * the SDK preference is on; otherwise WebViewLauncher.launchUrl decides.
     */
    private boolean handleUrlOverride(String loadUrl) {
        boolean handled = true;
        boolean isLoginPage = WebViewLauncher.isH5Page(loadUrl)
                && loadUrl.contains("login.html");
        if (isLoginPage) {
            if (StringUtils.isNotEmpty(ursId)
                    && StringUtils.isNotEmpty(ursToken)) {
                // navigate to target
                loadedUrl = cleanUrl(loadedUrl);

                if (!hasAuthInfoPlace || isCustomService) {
                    authQuery = WebViewLauncher.buildAuthQuery(ursId, ursToken,
                            referer, isCustomService || !useUrsAuth);
                } else {
                    authQuery = WebViewLauncher
                            .buildAuthQuery(null, null, referer, !useUrsAuth);
                }

                shareIcon.setVisibility(View.VISIBLE);
                loadPage(UrlUtils.appendQuery(loadedUrl, authQuery), true);
                Log.i("DebugLog", loadedUrl);
            } else {
                if (loadUrl.contains("target=")) {
                    String target = "";
                    if (loadUrl.contains("target=")) {
                        String param = loadUrl
                                .substring(loadUrl.indexOf("?") + 1);
                        String[] paramArray = param.split("&");
                        if (paramArray.length != 0) {
                            for (String string : paramArray) {
                                if (string.contains("target=")) {
                                    target = URLDecoder
                                            .decode(string.split("=")[1]);
                                    break;
                                }
                            }
                        }
                    }
                    targetUrl = target;
                    if (!targetUrl.equals("")) {
                        hasTarget = true;
                    }
                }
                Intent intent = new Intent(WebviewActivity.this,
                        LoginActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivityForResult(intent, 100);
            }
        } else {
            // Both sides are decoded when encoded. The URL is then compared with the stored
            // online_customer_url, the customer_online_url resource, and a fixed chat queue
            // address, in that order.
            boolean isCustomer = false;
            if (!StringUtils.isEmpty(loadUrl)) {
                String realUrl = loadUrl;
                if (UrlUtils.isEncodedUrl(realUrl)) {
                    realUrl = UrlUtils.decodeUrl(realUrl);
                }
                String customerUrl = PreferenceUtils.getString(
                        "online_customer_url", null);
                if (UrlUtils.isEncodedUrl(customerUrl)) {
                    customerUrl = UrlUtils.decodeUrl(customerUrl);
                }
                if (StringUtils.isNotEmpty(customerUrl)
                        && UrlUtils.isSameUrl(realUrl, customerUrl)) {
                    isCustomer = true;
                } else if (UrlUtils.isSameUrl(realUrl,
                        getString(R.string.customer_online_url))) {
                    isCustomer = true;
                } else if (UrlUtils
                        .isSameUrl(realUrl,
                                "http://chat.service.example/call.jsp?apitype=redirect&action=queue")) {
                    isCustomer = true;
                }
            }
            if (isCustomer
                    && PreferenceUtils.getBoolean("onlineCustomerUseSDK", false)) {
                // start customer service sdk
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        ActivityUtils.openUrlForResult(WebviewActivity.this,
                                null, -1, false);
                    }
                });
            } else {
                handled = WebViewLauncher.launchUrl(WebviewActivity.this, loadUrl,
                        ursId, ursToken, cleanUrl(loadedUrl));
            }
        }

        return handled;
    }

    /**
     * Uri.getBooleanQueryParameter treats a present value as true unless it is "false" or "0",
     * ignoring case; an absent parameter or a parse failure gives false.
     */
    private static boolean hasNoHeaderParam(String url) {
        boolean result = false;
        try {
            Uri uri = Uri.parse(url);
            result = uri.getBooleanQueryParameter("_noheader", false);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Hides any upload progress first. A back step of 0 or less fires the page's quanotoGoback
     * event. On the online customer page, the page's goBack() script runs and, unless the page has
     * already reported its exit, goBackInPage follows after 1000 ms. Every other case goes
     * straight to goBackInPage.
     */
    private void back() {
        if (uploadProgress != null) {
            uploadProgress.setVisibility(View.GONE);
        }

        // go back in history
        if (historyStep <= 0) {
            jsApi.trigger2("quanotoGoback");
        } else {
            if (isCustomService && isOnlineCustomerUrl()) {
                // let the customer service page go back by itself
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    webView.evaluateJavascript("goBack()", null);
                } else {
                    webView.loadUrl("javascript:" + "goBack()");
                }
                // exitRequested is checked again when the delayed task runs, so a report from the
                // page within that second still cancels the exit.
                if (!exitRequested) {
                    // make webView exit customer service automatically
                    jsHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!exitRequested) {
                                goBackInPage();
                            }
                        }
                    }, 1000L);
                }
            } else {
                goBackInPage();
            }
        }
    }

    // choose way to select photo from source
    private void onPhotoSourceSelected(int which) {
        photoFileName = null;
        switch (which) {
            case 0: { // take photo by camera
                Date takeTime = new Date(System.currentTimeMillis());
                SimpleDateFormat format = new SimpleDateFormat(
                        "yyyy_MM_dd_HH_mm_ss");
                // The name has one-second resolution, so two captures within the same second get
                // the same file name.
                photoFileName = format.format(takeTime) + ".jpg";

                Intent intent = new Intent();
                String fileName = photoFileName;
                intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                File file = StorageUtils2.getOrCreateDir("examplecorp/shop");
                // The camera writes the full image to this file URI; onActivityResult then takes a
                // result with no data URI to mean the camera path.
                intent.putExtra(
                        MediaStore.EXTRA_OUTPUT,
                        Uri.fromFile(new File(file.getAbsolutePath()
                                + File.separator + fileName)));
                startActivityForResult(intent, 300);
                break;
            }
            case 1: { // select photo from gallery
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("image/*");
                startActivityForResult(intent, 300);
                break;
            }
            default: {
                if (actionDialog != null) {
                    actionDialog.dismiss();
                    actionDialog = null;
                }
                break;
            }
        }
    }

    /**
     * Parses the params like a full share, then shares straight to the named channel. The five
     * recognized channel names map to types 1 through 5 and dialog.shareTo. An unknown name leaves
     * the dialog open without sharing; an empty share_channel shows nothing.
     */
    private void shareToChannel(String params) {
        try {
            org.json.JSONObject channel = new org.json.JSONObject(params);
            parseShareData(channel);

            String shareResult = channel.optString("share_channel", "");
            if (StringUtils.isNotEmpty(shareResult)) {
                ShareMeta shareMeta = new ShareMeta();
                shareMeta.imageUrl = shareImageUrl;
                shareMeta.title = shareTitle;
                shareMeta.friendDesc = shareDesc;
                shareMeta.weiboDesc = shareWeiboDesc;
                shareMeta.circleDesc = StringUtils.isEmpty(shareCircleDesc) ? shareDesc
                        : shareCircleDesc;
                shareMeta.linkUrl = shareLink;
                shareMeta.imageOnlyUrl = shareImageOnlyUrl;

                hasShareData = true;
                ShareDialog dialog = new ShareDialog(this, shareMeta);
                dialog.showAtLocation(rootView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,
                        0, 0);

                int shareType = -1;
                switch (shareResult) {
                    case "weixin_timeline": { // 微信朋友圈
                        shareType = 1;
                        break;
                    }
                    case "weixin_appmessage": { // 微信
                        shareType = 2;
                        break;
                    }
                    case "yixin_timeline": { // 易信朋友圈
                        shareType = 3;
                        break;
                    }
                    case "yixin_appmessage": { // 易信
                        shareType = 4;
                        break;
                    }
                    case "weibo_app": { // 微博
                        shareType = 5;
                        break;
                    }
                }

                switch (shareType) {
                    case 5: {
                        dialog.shareTo(5);
                        break;
                    }

                    case 1: {
                        dialog.shareTo(1);
                        break;
                    }
                    case 2: {
                        dialog.shareTo(2);
                        break;
                    }
                    case 3: {
                        dialog.shareTo(3);
                        break;
                    }
                    case 4: {
                        dialog.shareTo(4);
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // add goods to cart as requested by the page
    private void handleSkuRequest(String params) {
        if (!NetworkUtils.isNetworkAvailable()) {
            ToastUtils.show(getString(R.string.no_network_toast));
        } else if (StringUtils.isNotEmpty(params)) {
            try {
                org.json.JSONObject json = new org.json.JSONObject(params);
                final String goodsId1 = json.optString("goodsId", "");
                boolean isMultiSkuId = json.optBoolean("isMultiSkuId");
                // tempBuyAmount is passed to SkuHelper as the choose type, 0 when absent.
                int chooseType = json.optInt("tempBuyAmount", 0);
                final String skuId = json.optString("skuId", "");
                if (StringUtils.isEmpty(goodsId1)) {
                    sendSkuResult(false, goodsId1, null);
                } else if (!isMultiSkuId) { // 单规格
                    try {
                        // Long.parseLong throws on a non-numeric goodsId; the catch below answers
                        // with failure.
                        SkuHelper.show(this, Long.parseLong(goodsId1), skuId,
                                chooseType, new SkuCallback() {

                                    @Override
                                    public void onResult(boolean addToCart) {
                                        sendSkuResult(true, goodsId1, skuId);
                                    }
                                });
                    } catch (Exception e) {
                        e.printStackTrace();
                        sendSkuResult(false, goodsId1, null);
                    }
                } else {
                    Intent intent = new Intent(this,
                            SkuPopWindowActivity.class);
                    intent.putExtra("goods_id", goodsId1);
                    startActivityForResult(intent, 700);
                }
            } catch (Exception e) {
                e.printStackTrace();
                sendSkuResult(false, null, null);
            }
        } else {
            sendSkuResult(false, null, null);
        }
    }

    private boolean isOnlineCustomerUrl() {
        try {
            String customerUrl = PreferenceUtils.getString(
                    "online_customer_url",
                    getString(R.string.customer_online_url));
            Uri uri = Uri.parse(loadedUrl);
            if (!TextUtils.isEmpty(customerUrl)
                    && customerUrl.contains(uri.getHost())
                    && customerUrl.contains(uri.getPath())) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * When launched from the splash screen or a notification bar while the app was not running,
     * the main activity opens on tab 0 before this one finishes, so the user does not leave the
     * app. The customer-service flag is cleared on every close.
     */
    private void closeWebPage() {
        String fromTag = getIntent().getStringExtra("come_from");
        boolean fromSplashOrNotification = StringUtils.isNotEmpty(fromTag)
                && (fromTag.equals("splash_activity") || fromTag
                        .equals("notification_bar"));
        if (fromSplashOrNotification
                && !getIntent().getBooleanExtra("is_running", false)) {
            Intent intent = new Intent(getApplicationContext(),
                    MainActivity.class);
            intent.putExtra("intent.select.tab", 0);
            startActivity(intent);
        }
        PreferenceUtils.putBoolean("enter_customer_service", false);
        finish();
    }

    /**
     * Does nothing while paused. Fallbacks: title from the on-screen title, link from the cleaned
     * loadedUrl, friend description from a resource, and the timeline description from the friend
     * description. A dialog that is still showing is reused, with a new listener and the new data.
     */
    private void showShareDialog() {
        if (!isResumed) {
            return;
        }

        String title = titleView.getText().toString();
        ShareMeta shareMeta = new ShareMeta();
        shareMeta.imageUrl = shareImageUrl;
        shareMeta.title = StringUtils.isNotEmpty(shareTitle) ? shareTitle
                : title;
        shareMeta.type = 0;
        shareMeta.imageOnlyUrl = shareImageOnlyUrl;
        shareMeta.linkUrl = StringUtils.isNotEmpty(shareLink) ? shareLink
                : cleanUrl(loadedUrl);

        String friendsDes = StringUtils.isNotEmpty(shareDesc) ? shareDesc
                : getString(R.string.share_activity);
        String weiboDes;
        // With an image-only share, the page's wbpost is used even when empty. Without it and
        // without wbpost, the text is the friend description, title, link with
        // shareTo=wb&shareOs=android appended and a resource suffix, joined with no separators.
        // Example: "D" and "T" give "DT" followed by the tagged link and the suffix.
        if (StringUtils.isNotEmpty(shareImageOnlyUrl)) {
            weiboDes = shareWeiboDesc;
        } else if (StringUtils.isNotEmpty(shareWeiboDesc)) {
            weiboDes = shareWeiboDesc;
        } else {
            weiboDes = friendsDes
                    + shareMeta.title
                    + UrlUtils.appendQuery(shareMeta.linkUrl,
                            "shareTo=wb&shareOs=android")
                    + getResources().getString(R.string.share_sina_at_quanoto);
        }
        shareMeta.weiboDesc = weiboDes;
        shareMeta.friendDesc = friendsDes;
        shareMeta.circleDesc = !StringUtils.isEmpty(shareCircleDesc) ? shareCircleDesc
                : friendsDes;
        shareMeta.weixinLink = shareWeixinLink;
        shareMeta.shareChannels = shareChannels;

        if (StringUtils.isNotEmpty(shareImageOnlyUrl)) {
            WebViewLauncher.cacheShareImage(shareImageOnlyUrl);
        }

        try {
            if (shareDialog == null || !shareDialog.isShowing()) {
                // Created without metadata; setShareData below fills it in once the listener is
                // set.
                shareDialog = new ShareDialog(this, null);
                shareDialog.showAtLocation(rootView, Gravity.BOTTOM
                        | Gravity.CENTER_HORIZONTAL, 0, 0);
            }

            shareDialog.channelListener = new ShareDialog.ChannelListener() {

                @Override
                public void onChannelClick(String target) {
                    // The click reaches the page as NTShareChannelClick({"share_channel":target})
                    // only while hasShareData holds, which is when the page itself sent share
                    // data.
                    if (jsApi != null && hasShareData) {
                        JSONObject content = new JSONObject();
                        content.put("share_channel", target);
                        String js = "NTShareChannelClick(" + content.toString()
                                + ")";
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            webView.evaluateJavascript(js, null);
                        } else {
                            webView.loadUrl("javascript:" + js);
                        }
                    }
                }
            };

            shareDialog.setShareData(shareMeta);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the viewer at the index of the "current" URL in the list, or 0 when it is not found. A
     * missing urls array throws and is only logged.
     */
    private void showBannerImages(String params) {
        if (params != null) {
            try {
                org.json.JSONObject json = new org.json.JSONObject(params);
                String currentUrl = json.optString("current", "");
                org.json.JSONArray imageList = json.optJSONArray("urls");
                ArrayList<String> imageUrlList = new ArrayList<>();
                for (int i = 0; i < imageList.length(); i++) {
                    imageUrlList.add(imageList.getString(i));
                }
                int position = imageUrlList.indexOf(currentUrl);
                Intent intent = new Intent(this, BannerImagePopActivity.class);
                intent.putStringArrayListExtra("image_url_list", imageUrlList);
                if (position < 0)
                    position = 0;
                intent.putExtra("position", position);
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // send login parameters back to h5 page
    private void sendLoginInfo() {
        JSONObject json = new JSONObject();
        if (StringUtils.isNotEmpty(ursId) && StringUtils.isNotEmpty(ursToken)) {
            json.put("token", ursToken);
            json.put("ursId", ursId);
            String ursAuth = RequestParams.getUrsAuth();
            json.put("ursAuth", ursAuth);
        } else {
            json.put("token", "");
            json.put("ursId", "");
            json.put("ursAuth", "");
        }
        jsApi.onCallback(json, callbackId);
    }

    // set button which is on left hand side of share button
    private void showActionButton(String json) {
        try {
            org.json.JSONObject button = new org.json.JSONObject(json);
            int actionType = button.getInt("actionType");
            if (actionType != 0) {
                shareIcon.setVisibility(View.GONE);
                String actionName = button.getString("actionName");
                functionButton.setText(actionName);
                functionButton.setVisibility(View.VISIBLE);
                functionUrl = button.getString("actionURL");
                functionButton.setOnClickListener(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called on each page start and after a screenshot so old share data never leaks into the next
     * share. shareImageOnlyUrl is left alone, and the channel list is cleared in place.
     */
    private void resetShareData() {
        shareTitle = null;
        shareDesc = null;
        shareCircleDesc = null;
        shareLink = null;
        shareImageUrl = null;
        shareWeiboDesc = null;
        shareWeixinLink = null;
        if (shareChannels != null) {
            shareChannels.clear();
        }
    }

    /**
     * Customer service steps back in the WebView's own history and closes the screen at its first
     * page. Otherwise the entry historyStep places below the top is loaded without saving and the
     * list is cut. Example with step 1: [A, B, C] loads B and leaves [A, B]. A list no longer than
     * the step closes the screen; a step of 0 or less does nothing.
     */
    private void goBackInPage() {
        if (isCustomService) {
            if (webView != null && webView.canGoBackOrForward(-1)) {
                webView.goBackOrForward(-1);
            } else {
                // close customer service page
                closeWebPage();
            }
        } else {
            if (historyStep > 0) {
                if (urlHistory.size() > historyStep) {
                    loadPage(urlHistory.get(urlHistory.size() - historyStep - 1),
                            false);
                    urlHistory = urlHistory.subList(0,
                            urlHistory.size() - historyStep);
                } else {
                    // close web page
                    closeWebPage();
                }
            }
        }
    }

    /**
     * The item order must match the indexes handled in onPhotoSourceSelected. The dialog cannot be
     * cancelled by touching outside it, and it is not shown a second time while already visible.
     */
    private void showPhotoDialog() {
        if (actionDialog == null || !actionDialog.isShowing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setItems(new String[] {
                    getString(R.string.take_photo),
                    getString(R.string.select_from_album),
                    getString(R.string.cancel) },
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            onPhotoSourceSelected(which);
                        }
                    });
            builder.setCancelable(false);
            actionDialog = builder.show();
        }
    }

    /**
     * Touch-down coordinates, used as the starting point of the pull gesture.
     */
    private float downY;
    private float downX;

    /**
     * Watches touches for pull-to-refresh and always passes them on to the normal dispatch. A drag
     * shows the indicator only when refresh is enabled, the page is at its top, this is not
     * customer service and no load is running. The finger must move more than 25 dp down and less
     * than 25 dp sideways. Releasing with the indicator up reloads pendingUrl without saving
     * history.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_UP: {
                if (refreshView.getVisibility() == View.VISIBLE
                        && progressBar.getVisibility() != View.VISIBLE) {
                    // refresh page
                    pullRefreshEnabled = true;
                    loadPage(pendingUrl, false);
                }
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                if (pullRefreshEnabled && isPageTop && !isCustomService
                        && progressBar.getVisibility() != View.VISIBLE) {
                    float lastY = ev.getY();
                    float lastX = ev.getX();
                    float yDiff = lastY - downY;
                    float xDiff = Math.abs(lastX - downX);
                    // Example: at density 3, 25 dp is 75 px, so a drag of 100 px down and 20 px
                    // sideways triggers the indicator.
                    int distance = DensityUtils.dp2px(25);
                    if ((yDiff > distance) && (xDiff < distance)) {
                        if (refreshView.getVisibility() == View.GONE) {
                            refreshView.setVisibility(View.VISIBLE);
                            TranslateAnimation animation = new TranslateAnimation(
                                    0, 0, 0, 100);
                            refreshView.setAnimation(animation);
                            animation.setDuration(1000);
                            animation.start();

                            refreshView.startAnimation();
                        }
                    }
                }
                break;
            }
            case MotionEvent.ACTION_DOWN: {
                downY = ev.getY();
                downX = ev.getX();
                break;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Updated by the WebView's scroll listener; true only when the scroll offset is exactly 0.
     */
    boolean isPageTop;

    /**
     * Online, loads loadedUrl, saving it to history, and shows the WebView. Offline, shows the
     * no-network view instead, whose refresh button calls this method again.
     */
    public final void reloadPage() {
        if (NetworkUtils.isNetworkAvailable()) {
            loadPage(loadedUrl, true);
            noNetView.setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);
        } else {
            webView.setVisibility(View.GONE);
            noNetView.setVisibility(View.VISIBLE);
            noNetView.showLoading();
        }
    }

    /**
     * Page name used by the tracking base class.
     */
    @Override
    public final String getPageName() {
        if (isCustomService) {
            return "customServicePage";
        }

        return "h5Page";
    }

    /**
     * The tracking base class reads the current page URL here.
     */
    @Override
    public final String getNextPageId() {
        return loadedUrl;
    }

    /**
     * Dispatches results by request code. 800, 100, 900, 700 and 300 finish flows started in this
     * class; 200, 6001 and 6002 hand control to WebViewLauncher continuations after a successful
     * login.
     */
    @SuppressLint("NewApi")
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
            final Intent data) {
        switch (requestCode) {
            // The page always gets a reply, with empty values when login was cancelled or returned
            // no credentials.
            case 800: // 登录拿到token
                handleLoginResult(resultCode, data);
                sendLoginInfo();

                break;
            // After login, opens the remembered target, adding authQuery for H5 pages, or reloads
            // the current page with new credentials without pushing history. A failed login closes
            // the screen only when a page header demanded it.
            case 100: // navigate to target page
                boolean success = handleLoginResult(resultCode, data);
                if (success) {
                    if (hasTarget && !targetUrl.equals("")) {
                        targetUrl = cleanUrl(targetUrl);
                        if (WebViewLauncher.isH5Page(targetUrl)) {
                            loadPage(UrlUtils.appendQuery(targetUrl,
                                    authQuery), true);
                        } else {
                            loadPage(targetUrl, true);
                        }
                        hasTarget = false;
                        targetUrl = "";
                    } else {
                        loadedUrl = cleanUrl(loadedUrl);
                        loadPage(UrlUtils.appendQuery(loadedUrl, authQuery),
                                false);
                    }
                } else {
                    if (loginRedirecting) {
                        // cancel login on login page, exit web page
                        loginRedirecting = false;
                        closeWebPage();
                    }
                }
                break;
            case 200:
                success = handleLoginResult(resultCode, data);
                if (success && StringUtils.isNotEmpty(ursId)
                        && StringUtils.isNotEmpty(ursToken)) {
                    WebViewLauncher.continueAfterLogin(this,
                            WebViewLauncher.pendingLoginTarget);
                }
                break;
            // payState 0 means paid; the default of 1 treats a missing extra as unpaid. A
            // cancelled or empty result replies with both flags false.
            case 900:
                if (skuCallbackId >= 0) {
                    boolean result = false;
                    boolean payResult;
                    if (data != null && resultCode == Activity.RESULT_OK) {
                        payResult = data.getIntExtra("payState", 1) == 0;
                        result = data.getBooleanExtra("orderResult", false);
                    } else {
                        payResult = false;
                    }
                    JSONObject json = new JSONObject();
                    json.put("pay_result", payResult);
                    json.put("order_result", result);
                    jsApi.onCallback(json, skuCallbackId);
                }
                break;
            case 6001:
                success = handleLoginResult(resultCode, data);
                if (success && StringUtils.isNotEmpty(ursId)
                        && StringUtils.isNotEmpty(ursToken)) {
                    WebViewLauncher.refreshAfterLogin(this);
                }
                break;
            case 6002:
                success = handleLoginResult(resultCode, data);
                if (success && StringUtils.isNotEmpty(ursId)
                        && StringUtils.isNotEmpty(ursToken)) {
                    WebViewLauncher.openAfterLogin(this);
                }
                break;
            // Answers the multi-spec cart request; a cancelled or failed result replies with
            // failure.
            case 700: {
                if (resultCode == Activity.RESULT_OK) {
                    String goodsId = data.getStringExtra("goods_id");
                    String skuId = data.getStringExtra("goods_sku_id");
                    boolean result = data
                            .getBooleanExtra("is_add_cart_sucess", false);
                    sendSkuResult(result, goodsId, skuId);
                } else {
                    sendSkuResult(false, null, null);
                }
                break;
            }
            // Turns the returned URI into a file path. Document URIs from external storage,
            // downloads and media are mapped to a path or a data-column query; other content URIs
            // are queried directly; the raw URI path is the last fallback. No data URI means the
            // camera file. The image is then uploaded if the user is logged in.
            case 300: { // get callback of choose picture
                if (resultCode == Activity.RESULT_OK) {
                    String filePath = null;
                    try {
                        if (data != null && data.getData() != null) {
                            Uri uri = data.getData();
                            if (uri != null) {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                    // android 4.4 return the uri to select the
                                    // file, need to parse real path
                                    if (this != null && uri != null) {
                                        if (DocumentsContract
                                                .isDocumentUri(this, uri)) {
                                            // Example: document id "primary:DCIM/a.jpg" becomes
                                            // the external storage directory plus "/DCIM/a.jpg".
                                            // Other volumes leave the path null, so the URI path
                                            // fallback applies.
                                            if ("com.android.externalstorage.documents"
                                                    .equals(uri.getAuthority())) {
                                                String docId = DocumentsContract
                                                        .getDocumentId(uri);
                                                String[] split = docId.split(":");
                                                if ("primary".equalsIgnoreCase(split[0])) {
                                                    filePath = Environment
                                                            .getExternalStorageDirectory()
                                                            + "/" + split[1];
                                                }
                                            } else if ("com.android.providers.downloads.documents"
                                                    .equals(uri.getAuthority())) {
                                                String id = DocumentsContract
                                                        .getDocumentId(uri);
                                                // A non-numeric download id makes Long.valueOf
                                                // throw; the catch leaves the path empty and no
                                                // upload happens.
                                                Uri contentUri = ContentUris
                                                        .withAppendedId(
                                                                Uri.parse("content://downloads/public_downloads"),
                                                                Long.valueOf(id));
                                                filePath = FilePathUtils.getDataColumn(
                                                        this, contentUri, null,
                                                        null);
                                            } else if ("com.android.providers.media.documents"
                                                    .equals(uri.getAuthority())) {
                                                // Example: document id "image:42" queries the images
                                                // table with _id = 42.
                                                String docId = DocumentsContract
                                                        .getDocumentId(uri);
                                                String[] split = docId.split(":");
                                                String type = split[0];

                                                Uri mediaUri = null;
                                                if ("image".equals(type)) {
                                                    mediaUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                                                } else if ("video".equals(type)) {
                                                    mediaUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                                                } else if ("audio".equals(type)) {
                                                    mediaUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                                                }

                                                String selection = "_id=?";
                                                String[] selectionArgs = new String[] { split[1] };

                                                filePath = FilePathUtils.getDataColumn(
                                                        this, mediaUri, selection,
                                                        selectionArgs);
                                            }
                                        } else {
                                            filePath = FilePathUtils.getDataColumn(this,
                                                    uri, null, null);
                                        }
                                    }
                                } else {
                                    // use standard way to get real path of file
                                    filePath = FilePathUtils.getDataColumn(this, uri,
                                            null, null);
                                }
                            }

                            // When the lookups return nothing, the path portion of the content URI
                            // itself is used.
                            if (StringUtils.isEmpty(filePath)) {
                                filePath = data.getData().getPath();
                            }
                        } else {
                            // there's no image, user may take photo by camera
                            String fileName = photoFileName;
                            File file = StorageUtils2.getOrCreateDir("examplecorp/shop");
                            filePath = file.getAbsolutePath() + File.separator
                                    + fileName;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Re-attaches the bridge in case jsApi has been lost, so the upload reply can
                    // be delivered.
                    if (jsApi == null) {
                        webView.attachHandler(jsHandler);
                        jsApi = webView.getJsApi();
                    }

                    if (!StringUtils.isEmpty(filePath)) {
                        // Without both credentials, the upload is skipped and the page gets no
                        // reply.
                        if (!StringUtils.isNotEmpty(ursToken)
                                || !StringUtils.isNotEmpty(ursId)) {
                            Log.i("DebugLog", "upload image need login");
                            return;
                        }

                        // The upload URL is AppConfig.customerUrl with platform=1 and the app
                        // version code, plus ursToken and ursId unless useUrsAuth is on.
                        String versionCode = String.valueOf(AppInfo
                                .getVersionCode(HTApplication.getInstance()
                                        .getApplicationContext()));
                        String imageUploadUrl = AppConfig.customerUrl
                                + "?platform=1&version=" + versionCode;
                        if (!useUrsAuth) {
                            imageUploadUrl += "&ursToken=" + ursToken
                                    + "&ursId=" + ursId;
                        }

                        new ImageUploader(imageUploadUrl, filePath, 600,
                                600, new ImageUploader.UploadCallback() {

                                    @Override
                                    public void onFailure(String message) {
                                        try {
                                            JSONObject json = new JSONObject();
                                            json.put("code", 200);
                                            json.put("msg", "OK");
                                            jsApi.onCallback(json, callbackId);
                                            uploadProgress
                                                    .setVisibility(View.GONE);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    @Override
                                    public void onSuccess(String imagePath) {
                                        // Success reply shape:
                                        // {"code":200,"msg":"OK","body":{"imageUrlList":[imagePath]}}
                                        // under callbackId.
                                        try {
                                            JSONObject json = new JSONObject();
                                            json.put("code", 200);
                                            json.put("msg", "OK");
                                            JSONObject body = new JSONObject();
                                            JSONArray jsonArray = new JSONArray();
                                            jsonArray.add(imagePath);
                                            body.put("imageUrlList", jsonArray);
                                            json.put("body", body);
                                            jsApi.onCallback(json, callbackId);
                                            uploadProgress
                                                    .setVisibility(View.GONE);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }).upload();
                        // Shown after the upload starts; the upload callbacks and back() hide it
                        // again.
                        if (uploadProgress != null) {
                            uploadProgress.setVisibility(View.VISIBLE);
                        }
                    }
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Back goes through the page history and customer-service logic instead of finishing at once.
     */
    @Override
    public void onBackPressed() {
        back();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.web_activity_back:
                back();
                break;
            // Fires quanoto_appmessage so the page can send fresh share data, shows the dialog
            // with the data held now, then clears hasShareData.
            case R.id.web_activity_share_iv: {
                jsApi.trigger2("quanoto_appmessage");
                showShareDialog();
                hasShareData = false;
                break;
            }
            // Opens the action button's URL in this screen, adding authQuery for H5 pages and
            // saving it to history.
            case R.id.web_activity_function:
                if (StringUtils.isNotEmpty(functionUrl)) {
                    shareIcon.setVisibility(View.VISIBLE);
                    if (WebViewLauncher.isH5Page(functionUrl)) {
                        loadPage(UrlUtils.appendQuery(functionUrl, authQuery), true);
                    } else {
                        loadPage(functionUrl, true);
                    }
                }
                break;
            // In customer service, the page's leave() script runs before the screen closes.
            case R.id.web_activity_close:
                if (isCustomService) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        webView.evaluateJavascript("leave()", null);
                    } else {
                        webView.loadUrl("javascript:" + "leave()");
                    }
                }
                closeWebPage();
                break;
            default:
                break;
        }
    }

    /**
     * Order matters here. Flags and credentials are read before authQuery is built, and authQuery
     * before it is appended to the first URL. Views and the bridge are bound before reloadPage
     * starts the first load. A restored state replaces the intent URL with the cleaned saved one,
     * which then gets a fresh authQuery.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        final Intent intent = getIntent();
        loadedUrl = intent.getStringExtra("web_activity_url");
        referer = intent.getStringExtra("refer");

        if (savedInstanceState != null) {
            loadedUrl = savedInstanceState.getString("url");
        }

        historyStep = 1;

        dotBuilder.commAttributeMap.put("ID", loadedUrl);
        dotBuilder.attributeMap.put("ID", loadedUrl);

        // These preference switches fix the loading and credential mode for the life of this
        // screen.
        useDefenceSwitch = PreferenceUtils.getBoolean("h5_defence_switch", true);
        useUrsAuth = PreferenceUtils.getBoolean("ursAuthEncryptSwitch", false);
        hasAuthInfoPlace = PreferenceUtils.getInt("h5AuthInfoPlace", 0) != 0;

        isCustomService = intent.getBooleanExtra("is_custom_server", false);
        ursId = intent.getStringExtra("ursId");
        ursToken = intent.getStringExtra("ursToken");

        if (isCustomService) {
            PreferenceUtils.putBoolean("enter_customer_service", true);
            // cancel notifications on push message bar related with customer
            NotificationHelper
                    .getInstance(HTApplication.getInstance())
                    .notificationManager
                    .cancel(100);
        } else {
            // Outside customer service, the share icon shows unless the intent turns it off; in
            // customer service showShareIcon stays false.
            showShareIcon = intent.getBooleanExtra("show_share_icon", true);
        }

        sweetCard = (SweetCard) intent.getSerializableExtra("sweet_cart");
        WebViewLauncher.showSweetCard(this, sweetCard, loadedUrl);

        urlHistory = new ArrayList<>();
        //点击Push通知跳转
        String dotForAppPushClickNum = intent.getStringExtra("msgId");
        if(StringUtils.isNotEmpty(dotForAppPushClickNum)){
            TrackUtils.trackEvent("推送消息", "打开数", dotForAppPushClickNum);
        }
        screenWidth = DensityUtils.getScreenWidth();

        LoginUtils.ursToken = ursToken;
        LoginUtils.ursId = ursId;

        // Credentials go into the query unless hasAuthInfoPlace is set outside customer service,
        // in which case only the referer and mode flag are passed.
        if (!hasAuthInfoPlace || isCustomService) {
            authQuery = WebViewLauncher.buildAuthQuery(ursId, ursToken, referer,
                    isCustomService || !useUrsAuth);
        } else {
            authQuery = WebViewLauncher.buildAuthQuery(null, null, referer,
                    !useUrsAuth);
        }

        // The referer is used only for this first query; later rebuilds pass null.
        referer = null;

        // The first URL gets credentials only for H5 pages or customer service.
        if (isCustomService || WebViewLauncher.isH5Page(loadedUrl)) {
            loadedUrl = UrlUtils.appendQuery(loadedUrl,
                    authQuery);
        }

        // Share outcome broadcasts answer the pending callbackId with share_result and reset it to
        // -1, so a second broadcast is not delivered to the same request. Unregistered in
        // onDestroy.
        shareResultReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                boolean result = intent.getBooleanExtra("share_result",
                        false);
                if (jsApi != null && callbackId != -1) {
                    JSONObject obj = new JSONObject();
                    obj.put("share_result", result);
                    jsApi.onCallback(obj, callbackId);

                    callbackId = -1;
                }
            }

        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.quanoto.share_action_result");
        registerReceiver(shareResultReceiver, filter);

        rootView = (ViewGroup) findViewById(R.id.web_activity_main);
        uploadProgress = findViewById(R.id.web_upload_progress);
        noNetView = (LoadingView) findViewById(R.id.rl_no_net);
        progressBar = findViewById(R.id.web_activity_progress);
        shareIcon = (ImageView) findViewById(R.id.web_activity_share_iv);
        functionButton = (TextView) findViewById(R.id.web_activity_function);
        refreshView = (LoadingAnimationView) findViewById(R.id.web_refresh);
        closeButton = (ImageView) findViewById(R.id.web_activity_close);
        closeButton.setOnClickListener(this);

        findViewById(R.id.web_activity_back).setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.web_activity_title);
        webView = (QuanotoWebview) findViewById(R.id.web_activity_container);
        webView.setWebViewClient(webViewClient);

        // Leaves 55 dp below the screen height for the header; the _noheader layout below switches
        // it to MATCH_PARENT.
        webView.getLayoutParams().height = DensityUtils.getScreenHeight()
                - DensityUtils.dp2px(55);

        webView.setListener(new QuanotoWebview.PageListener() {

            @Override
            public void onTitle(String title) {
                titleView.setText(title);
            }

            @Override
            public void onScroll(float offset) {
                isPageTop = (offset == 0.0f);
            }

            @Override
            public void onProgress(int progress) {
                updateProgress(progress);
            }
        });
        webView.attachHandler(jsHandler);
        jsApi = webView.getJsApi();

        shareIcon.setOnClickListener(this);
        if (!showShareIcon) {
            shareIcon.setVisibility(View.INVISIBLE);
        }

        noNetView.setmOnNetWrongRefreshListener(new LoadingView.NetWrongRefreshListener() {

            @Override
            public void onRefresh() {
                reloadPage();
            }

        });

        if ("qa".equals("Default_Channel")) {
            if (Build.VERSION.SDK_INT >= 19) {
                WebView.setWebContentsDebuggingEnabled(true);
            }
        }

        // A _noheader first URL removes the title bar and padding, switches to overlay icons and
        // lets the WebView fill the screen.
        if (hasNoHeaderParam(loadedUrl)) {
            hasNoHeader = true;
            ViewGroup container = (ViewGroup) findViewById(R.id.web_container);
            container.setPadding(0, 0, 0, 0);
            titleView.setVisibility(View.GONE);
            findViewById(R.id.web_activity_title_line).setVisibility(View.GONE);
            ImageView backIcon = (ImageView) findViewById(R.id.web_activity_back);
            backIcon.setImageResource(R.drawable.brand_back);

            shareIcon.setImageResource(R.drawable.brand_share);
            closeButton.setImageResource(R.drawable.web_close);

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) webView
                    .getLayoutParams();
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            webView.setLayoutParams(params);
        }

        // reloadPage starts the first load; pull-to-refresh stays off until the page enables it.
        reloadPage();
        isPageTop = true;
        pullRefreshEnabled = false;

        // With the web cache on, it is tied to the current user id so cached content is kept per
        // user.
        webCacheEnabled = PreferenceUtils.getInt("webCacheSwitch", 0) != 0;
        if (webCacheEnabled) {
            try {
                CandyWebCache.getsInstance().setUserId(
                        PreferenceUtils.getUserId());
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }

    /**
     * Removing pending messages and Runnables stops delayed exits and prefetch callbacks from
     * running on a destroyed screen. The WebView is detached from the root view before it is
     * destroyed.
     */
    @Override
    protected void onDestroy() {
        isResumed = false;

        if (jsHandler != null) {
            jsHandler.removeCallbacksAndMessages(null);
        }

        if (shareResultReceiver != null) {
            unregisterReceiver(shareResultReceiver);
        }
        try {
            rootView.removeAllViews();
            webView.destroy();
        } catch (Throwable t) {
            t.printStackTrace();
        }

        super.onDestroy();
    }

    /**
     * Records the last navigation target as nextUrl for jump tracking.
     */
    @SuppressLint("NewApi")
    @Override
    protected void onPause() {
        super.onPause();
        isResumed = false;

        if (webView != null) {
            webView.onPause();
        }

        if (BaseDotBuilder.jumpAttributeMap != null) {
            BaseDotBuilder.jumpAttributeMap.put("nextUrl", currentUrl);
        }
    }

    @Override
    protected void onResume() {
        // Set before the super call, so share requests arriving during resume are allowed.
        isResumed = true;
        super.onResume();

        if (webView != null) {
            webView.onResume();
        }
    }

    /**
     * Saves the URL without credentials; onCreate reads it back under "url" and appends a freshly
     * built authQuery.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        String url = cleanUrl(loadedUrl);
        outState.putString("url", url);
    }
}
