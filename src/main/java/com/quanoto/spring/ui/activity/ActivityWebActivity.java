/*
 * Hosts an in-app browser for shop campaign pages: onCreate picks the start URL, appends device,
 * version and login parameters from buildQueryParams to shop-host URLs, configures the WebView in
 * initViews and loads it through onSelectionChanged. Links the page opens can be routed to
 * shouldOverrideUrl, which turns login, coupon, product, detail and coupon-list links into native
 * screens. Login and photo results return through onActivityResult, which reloads pages with
 * refreshed parameters, redeems a coupon or uploads the picked image. userId/userToken,
 * queryParams and currentUrl are shared state; because stripQueryParams removes the current
 * queryParams text, URLs are stripped before queryParams is rebuilt.
 */
package com.quanoto.spring.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.app.HTApplication;
import com.quanoto.common.network.ImageUploader;
import com.quanoto.common.utils.AppInfo;
import com.quanoto.common.utils.LinkUtil;
import com.quanoto.common.utils.Logger;
import com.quanoto.common.utils.NetworkUtils;
import com.quanoto.common.utils.PhotoUtils;
import app.util.DensityUtils;
import com.quanoto.base.util.StringUtils;
import app.util.ToastUtils;
import com.quanoto.common.utils.UrlConstants;
import app.util.UrlUtils;
import com.quanoto.common.widgets.LoadingView;
import com.quanoto.share.ShareData;
import com.quanoto.share.SharePopWindow;
import com.quanoto.spring.common.net.RequestHeaders;
import com.quanoto.spring.common.stat.SessionState;
import com.quanoto.modules.coupon.model.ExchangeCouponJson;
import com.quanoto.spring.service.CouponApi;
import com.quanoto.spring.ui.BaseActivity;
import com.quanoto.modules.main.controller.MainActivity;
import com.quanoto.goodsdetail.GoodsDetailActivity;
import com.quanoto.spring.ui.login.LoginActivity;
import com.quanoto.ui.coupon.CouponActivity;
import com.quanoto.ui.update.PackageDownloader;
import com.netease.jsbridge.QuanotoJsApi;
import com.netease.jsbridge.QuanotoWebViewSecurity;

import java.io.File;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ActivityWebActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Fallback start URL, used when neither the intent nor saved state supplies one.
     */
    private static final String MAIN_URL = "http://www.shop.example";

    /**
     * Request codes for startActivityForResult; onActivityResult switches on them, so each value
     * must stay distinct.
     */
    private static final int LOGIN_FROM_BAR = 300;

    private static final int RESPONSE_LOGIN = 100;

    private static final int RESPONSE_LOGIN_COUPON = 200;

    private static final int RESPONSE_LOGIN_2WEB = 400;

    private static final int RESPONSE_LOGIN_4WEB = 500;

    private static final int REQUEST_CODE_CAMERA = 600;

    /**
     * URL loaded by onSelectionChanged; for shop hosts it already carries queryParams after
     * onCreate.
     */
    private String startUrl;

    /**
     * Page URL used for reloads, tracking and sharing; it may contain queryParams, so callers
     * strip them before reuse.
     */
    String currentUrl;

    /**
     * Last string built by buildQueryParams; stripQueryParams matches on this exact text.
     */
    String queryParams;

    WebView webView;

    /**
     * Set on every resume, back navigation and logged-in login-page hit; needsReload falls back to
     * it for URLs without "redirect".
     */
    boolean reloadOnResume;

    TextView titleView;

    /**
     * True when the start URL's host is not the shop domain; such pages get no appended parameters
     * and no login-page interception.
     */
    boolean isExternal;

    QuanotoJsApi webHelper;

    private boolean showShareIcon;

    private AlertDialog exitDialog;

    /**
     * Page to open after a login started from a login-page link; targetPending marks that it still
     * waits for the login result.
     */
    private String targetParam = "";

    private boolean targetPending = false;

    /**
     * The user counts as logged in only when both userId and userToken are non-blank.
     */
    private String userId;

    private String userToken;

    /**
     * In-app mode: set when the start URL contains a fixed marker string; it hides the share icon,
     * swaps the back-button listener and makes the back key ask before leaving.
     */
    private boolean isQuanotoApp = false;

    private SharePopWindow shareDialog;

    String shareTitle, shareLink, shareImgUrl, shareDesc, weiboPost;

    /**
     * These helpers are built with this activity at field initialisation and attached to the
     * WebView in initViews.
     */
    private WebViewClient webViewClient = new WebPageClient(this);

    private WebChromeClient webChromeClient = new WebChromeHandler(this);

    private Handler handler = new JsBridgeHandler(this);

    /**
     * Returns the URL-decoded value of the first query pair containing key, or "" when absent.
     * Example: "p?x=1&target=a%2Fb" with key "target=" splits into ["x=1", "target=a%2Fb"], the
     * second pair matches, split on "=" gives "a%2Fb", decoded to "a/b". Matching is by substring,
     * so key is passed with its "=".
     */
    private String getQueryParam(String url, String key) {
        String param = "";
        if (url.contains(key)) {
            int index = url.indexOf("?");
            String subString = url.substring(index + 1);
            String[] params = subString.split("&");
            if (params.length == 0) {
                return param;
            }
            for (String p : params) {
                if (p.contains(key)) {
                    String[] pair = p.split("=");
                    // A matching pair without a value yields "" rather than continuing the search.
                    if (pair.length < 2) {
                        return param;
                    }
                    param = pair[1];
                    param = URLDecoder.decode(param);
                    return param;
                }
            }
        }
        return param;
    }

    /**
     * Accepts the shop domain itself or any subdomain, case-insensitively: "M.Shop.Example"
     * passes, "shop.example.other" does not. A URL without a parsable host counts as external.
     */
    private static boolean isShopHost(String url) {
        String host = Uri.parse(url).getHost();
        if (host == null) {
            return false;
        }
        host = host.toLowerCase(Locale.US);
        return host.equals("shop.example") || host.endsWith(".shop.example");
    }

    private ViewGroup rootLayout;

    private LoadingView loadingView;

    private String redeemCode;

    private String cameraFileName;

    private AlertDialog photoDialog;

    /**
     * which is the item index from showPhotoDialog: 0 takes a photo, 1 opens the gallery, anything
     * else closes the dialog. Both launches use REQUEST_CODE_CAMERA, and onActivityResult tells
     * them apart by whether the result carries a data URI.
     */
    void handlePhotoChoice(int which) {
        // Cleared first so a stale camera file name never applies to a gallery pick.
        cameraFileName = null;
        switch (which) {
        case 0:
            Date datetime = new Date(System.currentTimeMillis());
            SimpleDateFormat df = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
            // The timestamped name is kept so onActivityResult can find the camera photo, because
            // the camera result carries no URI.
            cameraFileName = df.format(datetime) + ".jpg";
            PhotoUtils.startCamera(this, cameraFileName, REQUEST_CODE_CAMERA);
            break;
        case 1:
            PhotoUtils.startGallery(this, REQUEST_CODE_CAMERA);
            break;
        case 2:
        default:
            if (photoDialog != null) {
                photoDialog.dismiss();
                photoDialog = null;
            }
            break;
        }
    }

    /**
     * Refreshes login data from a login result and rebuilds queryParams; callers that strip
     * currentUrl must do it before calling this.
     */
    private void readLoginExtras(Intent intent) {
        if (intent != null) {
            userId = intent.getStringExtra("ursId");
            userToken = intent.getStringExtra("ursToken");
            buildQueryParams();
        }
    }

    /**
     * Blank URLs never reload; any URL containing "redirect" always does; otherwise the
     * reloadOnResume flag decides.
     */
    boolean needsReload(String url) {
        if (StringUtils.isBlank(url))
            return false;
        return url.contains("redirect") ? true : reloadOnResume;
    }

    /**
     * Returns true when the URL was handled natively and the WebView should not load it, false to
     * let it load. Branches are checked in order, so a URL matching several patterns takes the
     * first. Handled URLs are tracked with the stripped current page as source.
     */
    final boolean shouldOverrideUrl(String url) {
        boolean doNothing = true;
        Map<String, String> properties = new HashMap<String, String>();
        // Login-page links are intercepted only on shop pages. If already logged in, the current
        // page is reloaded with parameters carrying the credentials; otherwise a target page is
        // remembered and LoginActivity is started.
        if (!isExternal && url.contains(UrlConstants.loginPage)) {
            if (StringUtils.isNotBlank(userId) && StringUtils.isNotBlank(userToken)) {
                // 用户已经登陆
                reloadOnResume = true;
                // Strip before rebuilding, since stripQueryParams looks for the current
                // queryParams text.
                currentUrl = stripQueryParams(currentUrl);
                buildQueryParams();
                webView.loadUrl(UrlUtils.appendQuery(currentUrl, queryParams));
                Logger.error(currentUrl);
            } else {
                // 用户未登陆，处理target页面跳转
                if (url.contains("target=")) {
                    targetParam = getQueryParam(url, "target=");
                    if (!targetParam.equals("")) {
                        targetPending = true;
                    }
                }
                Intent intent = new Intent(this, LoginActivity.class);
                startActivityForResult(intent, RESPONSE_LOGIN);
            }
        } else if (url.contains(UrlConstants.couponAppUrl)) {
            // The code sits between the coupon prefix plus one separator character and ".html".
            // Example: prefix "P", URL "xP/ABC.html" gives start 3, end 6, code "ABC". Without
            // ".html" the end index is -1, so the code is null and a toast is shown.
            int totalLength = UrlConstants.couponAppUrl.length() + 1;
            int startIndex = url.indexOf(UrlConstants.couponAppUrl) + totalLength;
            int endIndex = url.indexOf(".html");
            redeemCode = startIndex < endIndex ? url.substring(startIndex, endIndex) : null;
            if (StringUtils.isBlank(redeemCode)) {
                ToastUtils.showToastOnUiThread(this, "兑换码为空");
                return doNothing;
            }
            // Redeems at once when logged in; otherwise the exchange resumes in onActivityResult
            // under RESPONSE_LOGIN_COUPON.
            if (StringUtils.isNotBlank(userId) && StringUtils.isNotBlank(userToken)) {
                exchangeCoupon();
            } else {
                Intent intent = new Intent(this, LoginActivity.class);
                startActivityForResult(intent, RESPONSE_LOGIN_COUPON);
            }
            properties.put("其他目标", url);
        } else if (url.contains(UrlConstants.productUrl)) {
            Intent intent = new Intent();
            Uri uri = Uri.parse(url);
            String goodsId = LinkUtil.parseId(uri);
            intent.putExtra("goods_id", goodsId);
            intent.setClass(this, GoodsDetailActivity.class);
            startActivity(intent);
            properties.put("目标商品", goodsId);
        } else if (LinkUtil.isDetailUrl(url)) {
            Intent detailIntent = new Intent();
            detailIntent.setData(Uri.parse(url));
            detailIntent.setClass(this, ActivityDetailActivity.class);
            startActivity(detailIntent);
            properties.put("其他目标", url);
        } else if (url.contains(UrlConstants.couponUrl)) {
            Intent intent = new Intent();
            intent.setClass(this, CouponActivity.class);
            startActivity(intent);
            properties.put("其他目标", url);
        } else {
            return false;
        }
        SessionState.trackEventWithParams("活动末级页(H5)", stripQueryParams(currentUrl), url, properties);
        return doNothing;
    }

    /**
     * Cuts the URL at the first occurrence of queryParams and drops a trailing "?". Example:
     * "h/p?version=5&platform=1…" with queryParams "version=5&platform=1…" becomes "h/p". URLs not
     * containing the current queryParams are returned unchanged.
     */
    final String stripQueryParams(String urlString) {
        if (StringUtils.isNotBlank(urlString) && StringUtils.isNotBlank(queryParams)
            && urlString.contains(queryParams)) {
            urlString = urlString.substring(0, urlString.indexOf(queryParams));
            if (urlString.endsWith("?"))
                urlString = urlString.substring(0, urlString.indexOf("?"));
        }
        return urlString;
    }

    /**
     * Finishes every activity in the application's list, iterating over a copy rather than the
     * list itself.
     */
    public static void finishAllActivities() {
        List<Activity> activityList = new ArrayList<Activity>(HTApplication.getActivities());
        if (activityList == null || activityList.size() <= 0) {
            return;
        }
        for (Activity activity : activityList) {
            activity.finish();
        }
    }

    /**
     * Builds the parameter string appended to shop URLs and stores it in queryParams, e.g.
     * "version=V&platform=1&apiVersion=100&appChannel=C&deviceUdID=D&network=N&width=W&imgtype=webp".
     * Credentials are added only when both are present; values are appended unencoded.
     */
    private String buildQueryParams() {
        StringBuilder builder = new StringBuilder();
        builder.append("version=").append(AppInfo.getVersionCode());
        builder.append("&platform=1");
        builder.append("&apiVersion=100");
        builder.append("&appChannel=").append(AppInfo.getChannelIndex());
        builder.append("&deviceUdID=").append(SessionState.queryUserId());
        if (StringUtils.isNotBlank(userId) && StringUtils.isNotBlank(userToken)) {
            builder.append("&ursId=").append(userId).append("&ursToken=").append(userToken);
        }
        // 如果是SDK为14以上，则使用webp格式图片
        String type = "jpg";
        if (Build.VERSION.SDK_INT >= 14) {
            type = "webp";
        }
        builder.append("&network=").append(NetworkUtils.getDetailedNetworkType(this));
        builder.append("&width=").append(DensityUtils.getScreenWidth());
        builder.append("&imgtype=").append(type);
        queryParams = builder.toString();
        return queryParams;
    }

    /**
     * Reads share fields from page-supplied JSON into the share fields. With a share_channel, it
     * shares straight to that channel through a new SharePopWindow; an unrecognised channel does
     * nothing. Without one it opens the share dialog built from these fields. Malformed JSON is
     * caught and printed, leaving earlier values untouched.
     */
    final void parseShareData(String data) {
        try {
            org.json.JSONObject json = new org.json.JSONObject(data);
            shareDesc = json.optString("desc");
            shareLink = json.optString("link");
            shareImgUrl = json.optString("img_url");
            shareTitle = json.optString("title");
            weiboPost = json.optString("wbpost");
            String share_channel = json.optString("share_channel");
            if (StringUtils.isNotBlank(share_channel)) {
                ShareData shareData = new ShareData();
                shareData.imageUrl = shareImgUrl;
                shareData.title = shareTitle;
                shareData.description = shareDesc;
                shareData.weiboDescription = weiboPost;
                shareData.url = shareLink;
                // This local dialog shadows the shareDialog field, so the field keeps tracking
                // only the dialog opened by showShareDialog.
                SharePopWindow shareDialog = new SharePopWindow(this, shareData, false, true);
                if (share_channel.equals("weixin_appmessage")) {
                    shareDialog.share(2);
                } else if (share_channel.equals("weixin_timeline")) {
                    shareDialog.share(1);
                } else if (share_channel.equals("yixin_appmessage")) {
                    shareDialog.share(4);
                } else if (share_channel.equals("yixin_timeline")) {
                    shareDialog.share(3);
                } else if (share_channel.equals("weibo_app")) {
                    shareDialog.share(5);
                }
            } else {
                showShareDialog();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Must run after setContentView and after onCreate has settled isQuanotoApp and showShareIcon,
     * since both choose listeners and visibility here.
     */
    private void initViews() {
        rootLayout = (ViewGroup) findViewById(R.id.web_activity_main);
        loadingView = (LoadingView) findViewById(R.id.rl_no_net);
        View backIV = findViewById(R.id.web_activity_back);
        if (isQuanotoApp) {
            backIV.setOnClickListener(new WebBackClickListener(this));
        } else {
            backIV.setOnClickListener(this);
        }
        View shareIV = findViewById(R.id.web_activity_share_iv);
        if (showShareIcon) {
            shareIV.setOnClickListener(this);
        } else {
            // INVISIBLE keeps the icon's layout space, so the title does not shift.
            shareIV.setVisibility(View.INVISIBLE);
        }
        titleView = (TextView) findViewById(R.id.web_activity_title);

        webView = (WebView) findViewById(R.id.web_activity);
        // 支持JS
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setDomStorageEnabled(true);
        // Application cache capped at 1024 * 1024 * 10 = 10,485,760 bytes.
        settings.setAppCacheMaxSize(1024 * 1024 * 10);
        File downloadDir = PackageDownloader.getDownloadDir();
        if (downloadDir != null) {
            String cachePath = downloadDir.getPath() + "/web";
            settings.setAppCachePath(cachePath);
        }
        settings.setAllowFileAccess(true);
        settings.setAppCacheEnabled(true);

        String useragent = settings.getUserAgentString();
        // Appends the app version to the user agent so pages can tell they run inside the app.
        settings.setUserAgentString(useragent + " quanotoApp/" + AppInfo.getVersionName());
        // Existing JavaScript interfaces are removed before the bridge registers its own, with
        // handler receiving bridge messages.
        QuanotoWebViewSecurity.removeJavascriptInterfaces(webView);
        webHelper = QuanotoJsApi.getInstance();
        webHelper.registerJsApi(handler, webView);
        webHelper.loadReady(getBaseContext());
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(webChromeClient);
        webView.setDownloadListener(new WebDownloadListener(this));
        loadingView.setmOnNetWrongRefreshListener(new LoadingRetryListener(this));
    }

    /**
     * Uploads only when logged in; the credentials travel in both the URL and the headers from
     * buildUploadParams. The progress bar is handed to the callback and shown after the upload
     * starts.
     */
    private void uploadImage(String path) {
        if (StringUtils.isBlank(path)) {
            return;
        }
        if (StringUtils.isNotBlank(userToken) && StringUtils.isNotBlank(userId)) {
            String ver = String.valueOf(AppInfo.getVersionCode(HTApplication.getInstance().getApplicationContext()));
            String uploadUrl =
                "https://sp.shop.example/api/user/image?ursToken=" + userToken + "&ursId=" + userId + "&platform=1&version="
                    + ver;
            View processBar = findViewById(R.id.web_upload_progress);
            ImageUploader uploader =
                new ImageUploader(uploadUrl, path, 600, 600, new WebUploadCallback(this, processBar));
            uploader.setHeaders(buildUploadParams());
            uploader.upload();
            if (processBar != null)
                processBar.setVisibility(View.VISIBLE);
        } else {
            Logger.info("upload image need login");
        }
    }

    /**
     * Sends redeemCode to the coupon API with the same device and version data as queryParams,
     * adding credentials only when present; CouponCallback receives the outcome.
     */
    private void exchangeCoupon() {
        if (StringUtils.isBlank(redeemCode)) {
            ToastUtils.showToastOnUiThread(this, "兑换码为空");
            return;
        }
        ExchangeCouponJson json = new ExchangeCouponJson();
        json.setRedeemCode(redeemCode);
        CouponApi couponApi = new CouponApi();
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("platform", "1");
        headers.put("version", String.valueOf(AppInfo.getVersionCode()));
        headers.put("apiVersion", "100");
        headers.put("appChannel", String.valueOf(AppInfo.getChannelIndex()));
        if (!TextUtils.isEmpty(userToken)) {
            headers.put("ursToken", userToken);
        }
        if (!TextUtils.isEmpty(userId)) {
            headers.put("ursId", userId);
        }
        headers.put("deviceUdID", SessionState.queryUserId());
        couponApi.exchangeCoupon(json, null, headers, new CouponCallback(this));
    }

    /**
     * Builds share data with fallbacks: page image, else the app logo; page title, else the
     * visible title, else a default name. The stripped current URL is used unless the page
     * supplied a link. A dialog already showing is refreshed in place instead of stacking a second
     * one.
     */
    final void showShareDialog() {
        String logoIcoStr = this.getResources().getString(R.string.quanoto_logo_url);
        String title = titleView.getText().toString();
        if (StringUtils.isBlank(title)) {
            title = "示例商城";
        }
        ShareData shareData = new ShareData();
        if (StringUtils.isNotBlank(shareImgUrl)) {
            shareData.imageUrl = shareImgUrl;
        } else {
            shareData.imageUrl = logoIcoStr;
        }
        if (StringUtils.isNotBlank(shareTitle)) {
            shareData.title = shareTitle;
        } else {
            shareData.title = title;
        }
        shareData.url = stripQueryParams(currentUrl);
        // The publicity page always gets a fixed description and no weibo text; other pages use
        // the page description, marked fromWeb, or a default line.
        if (StringUtils.isNotBlank(currentUrl) && currentUrl.contains("http://www.shop.example/m/publicity.html")) {
            shareData.description = "示例商城，100%自营正品，100%海外直采，快来开启全新海淘模式";
        } else {
            if (StringUtils.isNotBlank(shareDesc)) {
                shareData.description = shareDesc;
                shareData.fromWeb = true;
            } else {
                shareData.description = "示例商城这个活动太赞了，立即来抢~ ";
            }
            shareData.weiboDescription = weiboPost;
        }
        if (StringUtils.isNotBlank(shareLink)) {
            shareData.url = shareLink;
        }
        if (shareDialog != null && shareDialog.isShowing()) {
            shareDialog.refreshData(shareData, false, true);
        } else {
            shareDialog = new SharePopWindow(ActivityWebActivity.this, shareData, false, true);
            shareDialog.showAtLocation(rootLayout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    /**
     * Opens at most one chooser at a time. It is not cancelable, so the dialog closes only through
     * a choice; item order must match the indexes handlePhotoChoice switches on.
     */
    final void showPhotoDialog() {
        if (photoDialog == null || !photoDialog.isShowing()) {
            String[] items = new String[] {"拍照", "从手机相册选择", "取消"};
            AlertDialog.Builder builder =
                new AlertDialog.Builder(this).setItems(items, new ChoiceDialogListener(this));
            builder.setCancelable(false);
            photoDialog = builder.show();
        }
    }

    /**
     * Common request headers plus the login credentials for the image upload.
     */
    private Map<String, String> buildUploadParams() {
        Map<String, String> headMap = RequestHeaders.buildCommonHeaders();
        headMap.put("ursId", userId);
        headMap.put("ursToken", userToken);
        return headMap;
    }

    /**
     * Confirmation shown when the back key is pressed in in-app mode; a new dialog is created on
     * each call.
     */
    final void showExitDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.onlinetitle);
        builder.setMessage(R.string.onlinemessage);
        builder.setPositiveButton(R.string.onlinequit, new LeaveConfirmListener(this));
        builder.setNegativeButton(R.string.onlinecancel, new DismissDialogListener(this));
        exitDialog = builder.create();
        exitDialog.show();
    }

    /**
     * Loads startUrl when the network is up; otherwise hides the WebView and shows the no-network
     * view.
     */
    public void onSelectionChanged() {

        if (NetworkUtils.isNetworkConnected(this)) {
            webView.loadUrl(startUrl);
            loadingView.setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);
        } else {
            webView.setVisibility(View.GONE);
            loadingView.setVisibility(View.VISIBLE);
            loadingView.showNoNetwork();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored for every request code.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
            case RESPONSE_LOGIN:
                // A login started from a login-page link opens the remembered target with fresh
                // parameters and clears it; otherwise the current page is reloaded. Stripping
                // comes before readLoginExtras because that call replaces queryParams.
                if (targetPending && !targetParam.equals("")) {
                    Logger.error(targetParam);
                    targetParam = stripQueryParams(targetParam);
                    readLoginExtras(data);
                    webView.loadUrl(UrlUtils.appendQuery(targetParam, queryParams));
                    targetPending = false;
                    targetParam = "";
                } else {
                    currentUrl = stripQueryParams(currentUrl);
                    readLoginExtras(data);
                    webView.loadUrl(UrlUtils.appendQuery(currentUrl, queryParams));
                }
                break;
            case RESPONSE_LOGIN_COUPON:
                // Resumes the coupon exchange that shouldOverrideUrl postponed until login.
                readLoginExtras(data);
                if (StringUtils.isNotBlank(userId) && StringUtils.isNotBlank(userToken))
                    exchangeCoupon();
                break;
            case RESPONSE_LOGIN_2WEB:
                // queryParams is not rebuilt here, so the URL gets the current parameters.
                String targetUrl = data.getStringExtra("url");
                if (StringUtils.isNotBlank(targetUrl)) {
                    webView.loadUrl(UrlUtils.appendQuery(targetUrl, queryParams));
                }
                break;
            case RESPONSE_LOGIN_4WEB:
                readLoginExtras(data);
                String url = stripQueryParams(currentUrl);
                if (StringUtils.isNotBlank(url)) {
                    webView.loadUrl(UrlUtils.appendQuery(url, queryParams));
                }
                break;
            case LOGIN_FROM_BAR:
                readLoginExtras(data);
                if (StringUtils.isNotBlank(userId) && StringUtils.isNotBlank(userToken)) {
                }
                break;
            // A gallery pick returns a content URI that is resolved to a path; a camera capture
            // returns no data, so the path comes from cameraFileName. Failed lookups leave the
            // path null, and uploadImage then returns without uploading.
            case REQUEST_CODE_CAMERA:
                String uploadPath = null;
                try {
                    if (data != null && data.getData() != null) {
                        Uri localUri = data.getData();
                        if (localUri != null)
                            uploadPath = PhotoUtils.getPathFromUri(this, localUri);
                    } else {
                        uploadPath = PhotoUtils.getPhotoPath(this, cameraFileName);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The JS bridge is registered again when it has been cleared, before uploading.
                if (webHelper == null) {
                    webHelper = QuanotoJsApi.getInstance();
                    webHelper.registerJsApi(handler, webView);
                    webHelper.loadReady(getBaseContext());
                }
                uploadImage(uploadPath);
                break;
            default:
                break;
            }
        }
    }

    /**
     * Steps back through web history first, restoring the share icon and flagging a reload. With
     * no history left, a launch from the splash screen or a notification opens the main screen at
     * tab 0 unless the app was already running, then closes this screen.
     */
    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            View share = findViewById(R.id.web_activity_share_iv);
            share.setVisibility(showShareIcon ? View.VISIBLE : View.INVISIBLE);
            webView.goBack();
            reloadOnResume = true;
        } else {
            String fromActivity = getIntent().getStringExtra("come_from");
            boolean toMain =
                StringUtils.isNotBlank(fromActivity)
                    && (fromActivity.equals("splash_activity") || fromActivity.equals("notification_bar"));
            if (toMain && !getIntent().getBooleanExtra("is_running", false)) {
                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                intent.putExtra("intent.select.tab", 0);
                startActivity(intent);
            }
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.web_activity_back:
            onBackPressed();
            break;
        case R.id.web_activity_share_iv:
            // Fires a JS event for the page before the dialog opens with the share data held so
            // far.
            webHelper.trigger2("quanoto_appmessage");
            showShareDialog();
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);

        SessionState.switchReferer(String.valueOf("web.h5.com"));
        Intent intent = getIntent();

        // Saved state overrides the intent URL, and an empty result falls back to MAIN_URL; the
        // saved URL is stored stripped, so parameters are not appended twice on restore.
        startUrl = intent.getStringExtra("web_activity_url");
        if (savedInstanceState != null)
            startUrl = savedInstanceState.getString("url");
        if (TextUtils.isEmpty(startUrl))
            startUrl = MAIN_URL;
        currentUrl = startUrl;
        isExternal = !isShopHost(startUrl);
        isQuanotoApp = startUrl.contains("kaolaapp.action");
        userId = intent.getStringExtra("ursId");
        userToken = intent.getStringExtra("ursToken");
        showShareIcon = intent.getBooleanExtra("show_share_icon", true);
        String msgId = intent.getStringExtra("msgId");
        if (StringUtils.isNotBlank(msgId)) {
            SessionState.trackEvent("推送消息", "打开数", msgId);
        }
        // Parameters are built before appending and before initViews, since the login state comes
        // from the intent just read.
        buildQueryParams();
        // do not attach parameters for other site
        if (!isExternal) {
            startUrl = UrlUtils.appendQuery(startUrl, queryParams);
        }
        if (isQuanotoApp)
            showShareIcon = false;
        initViews();
        onSelectionChanged();
    }

    /**
     * Views are removed before the WebView is destroyed, and cookies are cleared on every exit.
     */
    @Override
    protected void onDestroy() {
        if (webView != null && rootLayout != null) {
            rootLayout.removeAllViews();
            webView.setVisibility(View.GONE);
            webView.clearCache(false);
            webView.destroy();
        }
        AppInfo.clearCookies(getApplicationContext());
        if (webHelper != null) {
            webHelper.onDestroy();
            webHelper = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In in-app mode the back key is consumed here, so onBackPressed is not reached and the
        // exit dialog decides instead.
        if (isQuanotoApp && keyCode == KeyEvent.KEYCODE_BACK) {
            showExitDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Every return to the screen marks the page for reload via needsReload.
     */
    @Override
    protected void onResume() {
        reloadOnResume = true;
        super.onResume();
        SessionState.restoreReferer(String.valueOf("web.h5.com"));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the URL without queryParams, since onCreate appends fresh ones on restore.
        outState.putString("url", stripQueryParams(currentUrl));
    }

    int retryCount;

}
