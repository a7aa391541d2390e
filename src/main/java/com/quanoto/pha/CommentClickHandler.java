/*
 * Wraps a UC-based web view as a PHA page: `instanceWebView` builds the view or adopts a
 * prerendered one, injects an environment script and installs the inner chrome and view clients.
 * `PageWebViewClient` answers GET requests itself when it can. It serves built-in scripts, package
 * resources in "miniapp" containers, or cached offline resources whose URL matches the compiled
 * `offlineRules`, and otherwise fetches the resource over the network and saves it. The outer
 * object and its inner clients share `mWebView`, `mWebViewListener` and the load timestamps. The
 * listener should be set before `instanceWebView`, because it is handed to the view when the view
 * is created there.
 */
package com.quanoto.pha;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.net.http.SslError;
import android.os.RemoteException;
import android.os.SystemClock;
import android.taobao.windvane.extra.uc.WVUCWebChromeClient;
import android.taobao.windvane.extra.uc.WVUCWebViewClient;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;

import anet.channel.appmonitor.AppMonitor;
import anet.channel.appmonitor.IAppMonitor;
import anet.channel.statist.AlarmObject;

import anetwork.channel.Network;
import anetwork.channel.Request;
import anetwork.channel.aidl.Connection;
import anetwork.channel.aidl.ParcelableInputStream;
import anetwork.channel.degrade.DegradableNetwork;
import anetwork.channel.entity.BasicHeader;
import anetwork.channel.entity.RequestImpl;

import com.quanoto.pha.jsbridge.KLPHABridgeEngine;
import com.taobao.pha.core.IBuiltInLibraryInterceptor;
import com.taobao.pha.core.IPHAAssetsHandler;
import com.taobao.pha.core.IPHALoggerHandler;
import com.taobao.pha.core.PHAAPIManager;
import com.taobao.pha.core.PHAAdapter;
import com.taobao.pha.core.PHAEnvironment;
import com.taobao.pha.core.PHAGlobal;
import com.taobao.pha.core.offlineresource.OfflineResourceManager;
import com.taobao.pha.core.phacontainer.IPHAContainer;
import com.taobao.pha.core.phacontainer.IStatusBarHeight;
import com.taobao.pha.core.phacontainer.IWebView;
import com.taobao.pha.core.phacontainer.PHAContainerModel;
import com.taobao.pha.core.phacontainer.PHAManifest;
import com.taobao.pha.core.tabcontainer.ILoadCallbackHandler;
import com.taobao.pha.core.tabcontainer.IPackageResourceHandler;
import com.taobao.pha.core.tabcontainer.ITabContainer;
import com.taobao.pha.core.tabcontainer.ITabContainerConfig;
import com.taobao.pha.core.utils.CommonUtils;
import com.taobao.pha.core.utils.LogUtils;
import com.uc.webview.export.SslErrorHandler;
import com.uc.webview.export.WebResourceRequest;
import com.uc.webview.export.WebResourceResponse;
import com.uc.webview.export.WebView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Implements `IWebView` by forwarding most calls to `mWebView`; almost every method checks for a
 * null view first, so calls made before `instanceWebView` or after `onDestroy` do nothing or
 * return a default.
 */
public class CommentClickHandler implements IWebView {

    /**
     * Log tag for the outer class; the inner view client declares its own `TAG`, which hides this
     * one inside it.
     */
    private static final String TAG = "DefaultWebView";
    /**
     * Created or adopted only once, by the first `instanceWebView` call that has a context, and
     * cleared in `onDestroy`.
     */
    public KLPHAWVUCWebView mWebView = null;
    public PHAContainerModel.Page page = null;
    public IWebViewListener mWebViewListener = null;
    /**
     * True when the view came from the prerender cache; the "OrPreRender" load methods then skip
     * loading, because that view already holds content.
     */
    public boolean preRendered = false;
    public String pageKey = null;
    /**
     * Uptime-clock marks, in milliseconds, for view creation, page start and page finish, later
     * reported together through `setPagePerformanceData`.
     */
    public long loadStartTime, pageStartTime, pageFinishTime;
    /**
     * Compiled URL patterns that `hitTest` checks to decide whether a request may be served from
     * the offline cache.
     */
    public List<Pattern> offlineRules = new ArrayList<>();

    /**
     * Set from the `report` argument of `instanceWebView`; gates the load callbacks and the
     * performance data sent when the page finishes.
     */
    public boolean reportLoad = false;
    public String pageUrl;

    /**
     * Compiles the page's offline resource patterns at construction time, so requests intercepted
     * later can already be matched against them.
     */
    public CommentClickHandler(PHAContainerModel.Page page) {
        this.page = page;
        if (page != null && null != page.offlineResources) {
            for (String offlineUrl : this.page.offlineResources) {
                addOfflineRule(offlineUrl);
            }
        }
    }

    /**
     * Returns the URI of the tab container found for the given context, or an empty string when
     * there is no container or no URI.
     */
    public final String getPageUri(Context mContext) {
        IPHAContainer container = CommonUtils.getTabContainer(mContext);
        if (null != container) {
            Uri uri = container.getPageUri();
            if (null != uri) {
                return uri.toString();
            }
        }
        return "";
    }

    /**
     * Reads the manifest through the view's context, so it returns null until `instanceWebView`
     * has set `mWebView`.
     */
    public final PHAManifest getPHAManifest() {
        if (null != mWebView) {
            IPHAContainer container = CommonUtils.getTabContainer(mWebView.getContext());
            if (null != container) {
                return container.getPHAManifest();
            }
        }
        return null;
    }

    /**
     * False when there is no page model; otherwise the page's own `manifestPreset` flag, which is
     * also copied into the environment JSON.
     */
    public final boolean isManifestPreset() {
        return (this.page != null) ? this.page.manifestPreset : false;
    }

    @Override
    public void evaluateJavascript(String javaScript) {
        if (mWebView != null) {
            mWebView.evaluateJavascript(javaScript);
        }
    }

    /**
     * Captures the visible page into a new bitmap the size of the view; returns null when the view
     * or its UC extension is missing, when either dimension is not positive, or when the capture
     * reports failure.
     */
    @Override
    public Bitmap getPageSnapshot() {
        if (mWebView == null || mWebView.getUCExtension() == null) {
            return null;
        }
        int width = mWebView.getWidth();
        int height = mWebView.getHeight();

        if (width <= 0 || height <= 0) {
            return null;
        }
        Bitmap bitmap = null;

        Rect previewRect = new Rect(0, 0, width, height);

        // ARGB_4444 stores 2 bytes per pixel, so a 1080×1920 view needs about 4 MB here instead of
        // the 8 MB ARGB_8888 would take.
        bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);

        // Source and destination share one rectangle, so the whole view is copied at the same size
        // into the bitmap.
        boolean cap = mWebView.getUCExtension().getCurrentPageSnapshot(previewRect, previewRect, bitmap, false, 1);
        if (!cap) {
            return null;
        }
        return bitmap;
    }

    @Override
    public int getScrollY() {
        if (mWebView != null && mWebView.getView() != null) {
            return mWebView.getView().getScrollY();
        }
        return 0;
    }

    /**
     * Returns the existing view when one is already set; in that case only `pageKey`, `reportLoad`
     * and `pageUrl` are updated, and the view is not rebuilt and scripts are not injected again.
     */
    @Override
    public View instanceWebView(Context context, String bundleUrl, String pageKey, String bundleType, boolean report) {
        this.pageKey = pageKey;
        this.reportLoad = report;
        this.pageUrl = bundleUrl;

        if (null == mWebView) {
            if (null == context) {
                return null;
            }
            IPHAContainer container = CommonUtils.getTabContainer(context);
            
            String uri = getPageUri(context);
            
            KLPHAWVUCWebView tempPreRenderWebView = null;
            // A prerendered view is looked up only for a non-empty bundle URL, and the container's
            // full page URI is passed along under "fullUrl".
            if (!TextUtils.isEmpty(bundleUrl)) {
            	Map<String, Object> ext = new HashMap<>();
            	ext.put("fullUrl", uri);
            	tempPreRenderWebView = UcPreInitManager.getInstance().getPreRender(bundleUrl, context, ext);
            }


            // Taken before the prerender and new-view branches split, so `loadStartTime` marks the
            // same point in both paths.
            long t1 = SystemClock.uptimeMillis();
            loadStartTime = t1;
            
            // Sends load stage 0 here; `onPageFinished` sends stage 1 with its own wall-clock
            // time.
            if (reportLoad) {
                PHAAdapter adapter = PHAGlobal.instance().adapter();
                if (null != adapter) {
                    ILoadCallbackHandler loadCallbackHandler = adapter.getLoadCallbackHandler();
                    if (null != loadCallbackHandler) {
                        long t = System.currentTimeMillis();
                        loadCallbackHandler.onLoadCallback(0, t);
                    }
                }
            }
            // The status bar height is known only when the context implements `IStatusBarHeight`;
            // otherwise it stays 0, which sets the top safe-area inset to 0px.
            int statusBarHeight = 0;
            if(context instanceof IStatusBarHeight) {
                IStatusBarHeight barHeight = (IStatusBarHeight) context;
                statusBarHeight = barHeight.getStatusBarHeight();
            }
            ITabContainerConfig config = PHAGlobal.instance().tabContainerConfig();
            // Prerender path: the cached view is adopted and reconfigured for this page instead of
            // building a new one.
            if (null != tempPreRenderWebView) {
                mWebView = tempPreRenderWebView;
                preRendered = true;
                
                if (null != container) {
                    // Performance data goes to the container right away here, with zero page start
                    // and finish times, plus the preload timings recorded by the cached view.
                    container.setPagePerformanceData(t1, 0, 0, bundleUrl, preRendered, tempPreRenderWebView.mPreloadStartLoad, 
                            tempPreRenderWebView.mPreloadPageStartLoad, tempPreRenderWebView.mPreloadPageFinishedLoad, 
                            tempPreRenderWebView.mPreloadUrl);
                }

                // The cached view was created before this page was known, so the page key, type
                // and listener are set here.
                mWebView.setPageKey(pageKey);
                mWebView.setPageType(bundleType);
                mWebView.setListener(mWebViewListener);
                // The script is both run now, for the document the prerendered view already holds,
                // and registered as early-injected JS for any later load in this view.
                String environment = buildEnvironmentScript(context, this.pageKey, statusBarHeight);
                mWebView.evaluateJavascript(
                    environment);
                mWebView.injectJsEarly(environment);

                // The bridge object is exposed to page JS under "__pha_bridge_engine__" only when
                // the tab container config enables the new JS API; the same check is repeated in
                // the new-view branch.
                if (config != null && config.enableNewJSAPI()) {
                    mWebView.addJavascriptInterface(new KLPHABridgeEngine(context, this), "__pha_bridge_engine__");
                }

                // Logs a success alarm recording that a prerendered view was used, with the page
                // URI and the URL the view was preloaded with.
                IPHALoggerHandler loggerHandler = PHAGlobal.instance().loggerHandler();
                if (null != loggerHandler) {
                    // 返回预渲染使用成功通知
                    com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
                    jsonObject.put("url", uri);
                    jsonObject.put("innerUrl", tempPreRenderWebView.mPreloadUrl);
                    loggerHandler.reportAlarmSuccess("PHA", "prerenderWebView", jsonObject.toJSONString());
                }

            } else {
            	// New-view path: the listener, page key and bundle type are passed to the
            	// constructor, so the listener must already be set by `setWebViewListener`.
            	mWebView = new KLPHAWVUCWebView(context, mWebViewListener, pageKey, bundleType);
            	// A "PHA/" product token is appended to the default user agent; when the settings
            	// return a null user agent, null is passed on unchanged.
            	String currentUserAgent = mWebView.getSettings().getUserAgentString();
            	if(currentUserAgent != null) {
            		currentUserAgent += " PHA/1.11.0.1";
            	}
                mWebView.setUserAgentString(currentUserAgent);
                // Here the environment script is only registered for early injection, because
                // nothing has been loaded into the new view yet.
                mWebView.injectJsEarly(
                    buildEnvironmentScript(context, this.pageKey, statusBarHeight));

                if (config != null && config.enableNewJSAPI()) {
                    mWebView.addJavascriptInterface(new KLPHABridgeEngine(context, this), "__pha_bridge_engine__");
                }
            }

            // Both clients are installed on either path, replacing whatever clients a prerendered
            // view had before.
            PageWebChromeClient chromeClient = new PageWebChromeClient();
            setChromeClient(chromeClient);
            setViewClient(new PageWebViewClient(context));

            // Sized to fill its parent in both dimensions.
            ViewGroup.LayoutParams webViewLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mWebView.setLayoutParams(webViewLayoutParams);
        }

        return mWebView;
    }
    
    @Override
    public void loadDataWithBaseURL(String baseUrl, String html) {
        if (null != mWebView) {
            mWebView.loadDataWithBaseURL(baseUrl, html, "text/html", "UTF-8", baseUrl);
        }
    }
    
    /**
     * Loads the HTML only into a view that was not prerendered, leaving prerendered content in
     * place.
     */
    @Override
    public void loadDataWithBaseURLOrPreRender(String baseUrl, String html) {
    	if (null != mWebView && !preRendered) {
            mWebView.loadDataWithBaseURL(baseUrl, html, "text/html", "UTF-8", baseUrl);
        }
    }

    @Override
    public void loadUrl(Context context, String bundleUrl) {

        if (null != mWebView) {
            mWebView.loadUrl(bundleUrl);

        }
    }

    /**
     * Like `loadUrl`, but skipped for a prerendered view so its already loaded page is kept.
     */
    @Override
    public void loadUrlOrPreRender(Context context, String preRenderUrl) {
    	 if (null != mWebView && !preRendered) {
    		 mWebView.loadUrl(preRenderUrl);
    	 }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mWebView != null) {
            mWebView.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Consumes the back press only when the web view has history to go back to; otherwise returns
     * false so the caller can handle it.
     */
    @Override
    public boolean onBackPressed() {

        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return false;
    }

    /**
     * Tears the view down in order: hide it, drop its children, detach it from its parent, then
     * destroy it unless already destroyed. Clearing the fields afterwards turns later calls into
     * no-ops.
     */
    @Override
    public void onDestroy() {

        if (mWebView != null) {
            mWebView.setVisibility(View.GONE);
            mWebView.removeAllViews();

            // Detaching before `destroy` keeps a destroyed view out of the parent's hierarchy.
            if (mWebView.getParent() != null) {
                ViewGroup parent = (ViewGroup)mWebView.getParent();
                parent.removeView(mWebView);
            }
            if(!mWebView.isDestroied()) {
                mWebView.destroy();
            }

            mWebView = null;
            // Also drops the listener, so callbacks that arrive after destruction are not
            // forwarded.
            mWebViewListener = null;
            LogUtils.logi("page WebView destroy");
        }

    }

    @Override
    public void onPause() {
        if (mWebView != null) {
            mWebView.onPause();
        }
    }

    @Override
    public void onResume() {
        if (mWebView != null) {
            mWebView.onResume();
        }
    }

    @Override
    public String getPageKey() {
        return pageKey;
    }

    /**
     * Compiles one offline rule into `offlineRules`. Empty rules are dropped without a log, rules
     * shorter than 3 characters are logged and skipped, and rules that do not compile raise an
     * alarm and are not stored.
     */
    public final void addOfflineRule(String rule) {
        if (TextUtils.isEmpty(rule))
            return;
        Pattern pattern = null;
        if (null != rule) {
            // Example: "js" (2 chars) is ignored with a warning, while ".js" (3 chars) is compiled
            // as a regex in which the dot matches any character.
            if (rule.length() < 3) {
                Log.w(TAG, "Rule ignored due to less than 3 chars: " + rule);
            } else {
                // Catching `Throwable` covers `PatternSyntaxException`, so one bad rule does not
                // stop the constructor from compiling the remaining rules.
                try {
                    pattern = Pattern.compile(rule);
                } catch (Throwable th) {
                    Log.e(TAG, "Rule compile with error: " + rule);
                    IAppMonitor monitor = AppMonitor.getInstance();
                    if(null != monitor) {
                        AlarmObject object = new AlarmObject();
                        object.module = "PHA";
                        object.modulePoint = "Parse offline resource rule failed";
                        object.errorMsg = "Original rule: " + rule;
                        monitor.commitAlarm(object);
                    }
                    return;
                }
                if (null != pattern) {
                    offlineRules.add(pattern);
                }
            }
        }
    }

    /**
     * Builds one JS string that, in order, sets `window.__pha_environment__`, sets
     * `window.bundleUrl` when known, adds the API list code, sets the four safe-area CSS variables
     * and finally appends the bridge JS supplied by the assets handler.
     */
    public String buildEnvironmentScript(Context context, String pageKey, int statusBarHeight) {
        StringBuilder sb = new StringBuilder();
        // `getEnvironmentJson` reads `mWebView`'s context, so this builder is called only after
        // `mWebView` has been assigned in `instanceWebView`.
        sb.append("window.__pha_environment__=").append(getEnvironmentJson(context, pageKey)).append(";");

        IPHAContainer container = CommonUtils.getTabContainer(context);
        String bundleUrl = null;
        if (null != container) {
            Uri uri = container.getPageUri();
            if (null != uri) {
                bundleUrl = uri.toString();
            }
        }
        // The URI is emitted as a JSON string literal, so quotes and backslashes in it stay valid
        // JS.
        if (!TextUtils.isEmpty(bundleUrl)) {
            sb.append("window.bundleUrl=").append(com.alibaba.fastjson.JSON.toJSONString(bundleUrl)).append(";");
        }
        sb.append(PHAAPIManager.getAPIListInjectionCode());

        // Add Safe Area Styles
        sb.append("document.documentElement.style.setProperty('--safe-area-inset-top', '")
            .append(CommonUtils.px2dip(statusBarHeight)).append("px');");
        // Only the top inset depends on the device; left, right and bottom are fixed at 0.
        sb.append("document.documentElement.style.setProperty('--safe-area-inset-left', '0');");
        sb.append("document.documentElement.style.setProperty('--safe-area-inset-right', '0');");
        sb.append("document.documentElement.style.setProperty('--safe-area-inset-bottom', '0');");

        // Append PHA Bridge Api
        IPHAAssetsHandler handler = PHAGlobal.instance().assetsHandler();
        // Without an assets handler the bridge JS is left out and the rest of the script is still
        // produced.
        if (null != handler) {
            sb.append(handler.getPHABridgeJSContent());
        }

        return sb.toString();
    }

    // Safe area styles only, without the environment and bridge code
    public static String buildSafeAreaScript(Context context, int statusBarHeight) {
        // Produces the same four safe-area statements as `buildEnvironmentScript`, with the top
        // inset converted from pixels by `CommonUtils.px2dip`.
        return "document.documentElement.style.setProperty('--safe-area-inset-top', '" + CommonUtils.px2dip(statusBarHeight)
                + "px');document.documentElement.style.setProperty('--safe-area-inset-left', '0');document.documentElement.style.setProperty('--safe-area-inset-right', '0');document.documentElement.style.setProperty('--safe-area-inset-bottom', '0');";
    }

    /**
     * Decides the MIME type only from the end of the full URI string, so "a.js" gives JavaScript
     * while "a.js?v=1" or "a.json" give null.
     */
    public static String getMimeType(Uri uri) {
        if (null == uri)
            return null;

        String path = uri.toString();

        if (path.endsWith(".js")) {
            return "application/javascript";
        }
        if (path.endsWith(".css")) {
            return "text/css";
        }
        if (path.endsWith(".html")) {
            return "text/html";
        }

        return null;
    }

    /**
     * Starts from the shared PHA environment JSON and adds `manifestPreset`, the page key when not
     * empty, and the container's page URI as "manifestUrl".
     */
    public final String getEnvironmentJson(Context context, String pageKey) {
        com.alibaba.fastjson.JSONObject jsonObject = PHAEnvironment.getPHAEnvironment(context);
        jsonObject.put("manifestPreset", Boolean.valueOf(isManifestPreset()));
        if (!TextUtils.isEmpty(pageKey)) {
            jsonObject.put("pageKey", pageKey);
        }

        // The container is looked up from `mWebView`'s context rather than the `context` argument.
        IPHAContainer container = CommonUtils.getTabContainer(mWebView.getContext());
        if (null != container) {
            Uri uri = container.getPageUri();
            if (null != uri) {
                jsonObject.put("manifestUrl", uri.toString());
            }
        }
        return jsonObject.toJSONString();
    }

    /**
     * Chrome client that logs console errors and forwards progress and title changes to the
     * current listener.
     */
    public class PageWebChromeClient extends WVUCWebChromeClient {

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            // Only ERROR-level messages are logged, with the line number placed directly before
            // the message text and followed by the current page URL.
            if (consoleMessage.messageLevel() == ConsoleMessage.MessageLevel.ERROR) {
                if (null != mWebView) {
                    LogUtils.loge(consoleMessage.lineNumber() + consoleMessage.message() + " url " + mWebView.getUrl());
                }
            }
            return super.onConsoleMessage(consoleMessage);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // The listener is read at call time, so a listener set or cleared after the client was
            // installed is the one used.
            super.onProgressChanged(view, newProgress);
            if (mWebViewListener != null) {
                mWebViewListener.onProgressChanged(view, newProgress);
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            if (mWebViewListener != null) {
                mWebViewListener.onReceivedTitle(title);
            }
        }
    }

    /**
     * Does nothing when either the client or the view is null, so it has to run after `mWebView`
     * is set.
     */
    public final void setChromeClient(WVUCWebChromeClient client) {
        if (null != client && mWebView != null) {
            mWebView.setWebChromeClient(client);
        }
    }

    public final void setViewClient(WVUCWebViewClient client) {
        if (null != client && mWebView != null) {
            mWebView.setWebViewClient(client);
        }
    }

    /**
     * View client that records page timings, hides the splash view on finish, reports errors to
     * the listener and serves intercepted requests from built-in scripts, package resources, the
     * offline cache or a direct network fetch.
     */
    public class PageWebViewClient extends WVUCWebViewClient {

        private static final String TAG = "PHAWebViewClient";

        /**
         * Read once in the constructor; later manifest changes are not seen by this client.
         */
        public final PHAManifest manifest;
        /**
         * Only the value "miniapp" switches request handling to package-resource mode.
         */
        public String containerType;
        public Network mNetwork = null;
        public OfflineResourceManager offlineResourceManager = OfflineResourceManager.getInstance();
        public IBuiltInLibraryInterceptor builtInLibraryInterceptor = null;
        public IPackageResourceHandler packageResourceHandler = null;
        /**
         * Always true in the shown code; it gates the built-in script lookup in both
         * `shouldInterceptRequest` overloads.
         */
        public boolean offlineEnabled = true;

        /**
         * Adapter hooks and the manifest are captured once here; `getPHAManifest` needs
         * `mWebView`, which `instanceWebView` sets before creating this client.
         */
        public PageWebViewClient(Context context) {
            super(context);
            mNetwork = new DegradableNetwork(context);

            PHAAdapter adapter = PHAGlobal.instance().adapter();
            if (null != adapter) {
                builtInLibraryInterceptor = adapter.getBuiltInScriptInterceptor();
                packageResourceHandler = adapter.getPackageResourceHandler();
            }
            manifest = getPHAManifest();
            if (null != manifest) {
                this.containerType = manifest.getContainerType();
            }
        }

        @Override
        public void onPageStarted(WebView webView, String url, Bitmap favicon) {
            super.onPageStarted(webView, url, favicon);
            // Overwritten on each page start, so after several navigations the reported start time
            // is that of the latest page.
            pageStartTime = SystemClock.uptimeMillis();
            if (mWebViewListener != null) {
                mWebViewListener.onPageStarted(webView, url, favicon);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            LogUtils.logi(
                    "H5Fragment loadUrl onPageFinished " + url);
            super.onPageFinished(view, url);
            
            // With `loadStartTime` and `pageStartTime` this completes the three timestamps passed
            // to the container below.
            pageFinishTime = SystemClock.uptimeMillis();

            if (reportLoad) {
                PHAAdapter adapter = PHAGlobal.instance().adapter();
                if (null != adapter) {
                    ILoadCallbackHandler loadCallbackHandler = adapter.getLoadCallbackHandler();
                    if (null != loadCallbackHandler) {
                        long t = System.currentTimeMillis();
                        loadCallbackHandler.onLoadCallback(1, t);
                    }
                }
            }

            // Reads the outer field at call time, so after `onDestroy` the null check skips the
            // container work.
            KLPHAWVUCWebView webView = CommentClickHandler.this.mWebView;
            if (null != webView && null != webView.getContext()) {
                ITabContainer container = CommonUtils.getTabContainer(webView.getContext());
                if (null != container) {
                    if (reportLoad) {
                        // Sends the full timings only when load reporting is on; for a prerendered
                        // page this replaces the partial data sent at adoption.
                        container.setPagePerformanceData(loadStartTime, pageStartTime, pageFinishTime, pageUrl,
                                preRendered, CommentClickHandler.this.mWebView.mPreloadStartLoad,
                                CommentClickHandler.this.mWebView.mPreloadPageStartLoad,
                                CommentClickHandler.this.mWebView.mPreloadPageFinishedLoad,
                                CommentClickHandler.this.mWebView.mPreloadUrl);
                    }
                    // The splash view is hidden by default, and kept only when the container model
                    // sets `splashViewClose` to false.
                    boolean splashViewClose = true;
                    if(container.getPHAContainerModel() != null) {
                        splashViewClose = container.getPHAContainerModel().splashViewClose;
                    }
                    if(splashViewClose) {
                        container.hideSplashView();
                    }
                }
            }

            if (mWebViewListener != null) {
                mWebViewListener.onPageFinished(view, url);
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Both network and SSL errors reach the listener through the same `onReceivedError`
            // callback, without the error details.
            super.onReceivedError(view, errorCode, description, failingUrl);
            if (mWebViewListener != null) {
                mWebViewListener.onReceivedError(view);
            }
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            super.onReceivedSslError(view, handler, error);
            if (mWebViewListener != null) {
                mWebViewListener.onReceivedError(view);
            }
        }

        /**
         * Reads the "__enable_page_offline__" config key with a default of "false"; only the exact
         * string "true" enables it, and a missing config means disabled.
         */
        public final boolean isPageOfflineEnabled(){
            boolean enableOffline = false;
            ITabContainerConfig config = PHAGlobal.instance().tabContainerConfig();
            if(null != config) {
                enableOffline = "true".equals(config.getConfig("__enable_page_offline__", "false"));
            }
            return enableOffline;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // When page offline is enabled, the context is still held and the URL is not empty,
            // this method returns true and the web view does not load the URL.
            if(isPageOfflineEnabled() && null != mContext.get() && !TextUtils.isEmpty(url)) {
                // The host activity is finished only when the URL carries the query parameter
                // `page_offline=true`; other URLs are just consumed.
                if(mContext.get() instanceof Activity) {
                if("true".equals(Uri.parse(url).getQueryParameter("page_offline"))) {
                        ((Activity)mContext.get()).finish();
                    }
                }
                return true;
            }
            return super.shouldOverrideUrlLoading(view, url);
        }

        /**
         * Returns a JavaScript response built from the interceptor's stream for the URL, or null
         * when there is no interceptor or it has no script for that URL.
         */
        public final WebResourceResponse getBuiltInScriptResponse(String url) {
            WebResourceResponse response = null;
            if (null != builtInLibraryInterceptor) {
                InputStream in = builtInLibraryInterceptor.getBuiltInScript(url);
                if (null != in) {
                    // A null encoding leaves the charset to the web view.
                    response = new WebResourceResponse("application/javascript", null, in);

                    HashMap<String, String> header = new HashMap<String, String>();
                    // Allowing any origin lets pages on other origins read the script through
                    // CORS.
                    header.put("Access-Control-Allow-Origin", "*");
                    response.setResponseHeaders(header);
                }
            }
            return response;
        }

        /**
         * Returns null for an empty key, a missing handler or empty content, so callers treat ""
         * and null alike.
         */
        public final String getPackageResourceContent(String resource) {
            if (null != packageResourceHandler && !TextUtils.isEmpty(resource)) {
                String content = packageResourceHandler.getPackageResource(resource);
                if (!TextUtils.isEmpty(content)) {
                    return content;
                }
            }
            return null;
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            // The string-URL overload only tries built-in scripts and otherwise defers to the
            // superclass.
            if (offlineEnabled) {
                WebResourceResponse response = getBuiltInScriptResponse(url);
                if (null != response) {
                    return response;
                }
            }

            return super.shouldInterceptRequest(view, url);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            // Built-in scripts are checked first for every method; only GET requests go on to the
            // package and offline cache paths.
            if (offlineEnabled && null != request) {
                Uri uri = request.getUrl();
                if (null != uri) {
                    WebResourceResponse response = getBuiltInScriptResponse(uri.toString());
                    if (null != response) {
                        return response;
                    }
                }
            }

            if (null == request || !"GET".equals(request.getMethod())) {
                return super.shouldInterceptRequest(view, request);
            }
            try {
                OfflineResourceManager resourceManager = offlineResourceManager;
                if (null != resourceManager) {
                    final long startTime = System.currentTimeMillis();
                    Uri uri = request.getUrl();
                    // Computed before any branch so the fallback fetch can later add the combo
                    // separator to combo URLs.
                    boolean comboURL = OfflineResourceManager.isComboURL(uri);
                    // Package-resource mode needs a "miniapp" container and a manifest; otherwise
                    // the offline rules decide whether the request is handled at all.
                    if ("miniapp".equals(this.containerType) && null != this.manifest) {
                        // package resource mode
                        final int[] hitAndFetch = new int[] { 0/* hit, index 0 */, 0/* fetch remote, index 1 */
                        };
                        // Counters live in an array because the anonymous fetcher can only capture
                        // effectively final locals; index 0 counts package hits and index 1 counts
                        // remote fetches.
                        String body = resourceManager.getResource(uri, request.getRequestHeaders(),
                                new OfflineResourceManager.IResourceFetcher() {

                                    @Override
                                    public String getResourceFromThirdParty(String resource) {
                                        String packageResReturn = null;
                                        if (null != manifest) {
                                            String packageResource = manifest.getMatchedPackageResourceValue(resource);
                                            if (!TextUtils.isEmpty(packageResource)) {
                                                String content = getPackageResourceContent(packageResource);
                                                if (!TextUtils.isEmpty(content)) {
                                                    hitAndFetch[0]++;// hit package resource
                                                    packageResReturn = content;
                                                }
                                            }
                                        }
                                        return packageResReturn;
                                    }

                                    @Override
                                    public String fetch(String resource, Map<String, String> extHeaders) {
                                        hitAndFetch[1]++;// fetch remote resource
                                        return fetchRemoteResource(resource, extHeaders, startTime);
                                    }
                                });
                        // An empty or null body falls back to the normal load, so nothing is
                        // served and no hit is reported.
                        if (TextUtils.isEmpty(body)) {
                            return super.shouldInterceptRequest(view, request);
                        } else {
                            // `getBytes()` uses the platform default charset, while
                            // `fetchRemoteResource` decodes bodies as UTF-8.
                            ByteArrayInputStream bais = new ByteArrayInputStream(body.getBytes());
                            String mimeType = getMimeType(uri);
                            WebResourceResponse response = new WebResourceResponse(mimeType, null, bais);

                            HashMap<String, String> header = new HashMap<String, String>(2);
                            header.put("Access-Control-Allow-Origin", "*");
                            // Example: a body built only from package resources leaves
                            // `hitAndFetch[1]` at 0 and gives "hit"; one remote fetch makes it
                            // "partial-hit".
                            String status = (hitAndFetch[1] == 0) ? "hit" : "partial-hit";
                            long costTime = System.currentTimeMillis() - startTime;
                            reportResourceHit(uri.toString(), costTime, status);
                            header.put("x-package-resource", status);

                            response.setResponseHeaders(header);

                            return response;
                        }
                    } else if (resourceManager.hitTest(uri, offlineRules)) {

                        // Single-element array so the fetcher can flag, from inside the anonymous
                        // class, that the cache had to go to the network.
                        final boolean[] partialHit = { false };
                        String body = resourceManager.getResource(uri, request.getRequestHeaders(),
                                new OfflineResourceManager.IResourceFetcher() {
                                    @Override
                                    public String getResourceFromThirdParty(String resource) {
                                        return null;
                                    }

                                    @Override
                                    public String fetch(String resource, Map<String, String> extHeaders) {
                                        // Set before the network check, so a fetch attempt marks a
                                        // partial hit even when there is no network object.
                                        partialHit[0] = true;
                                        if (null == mNetwork) {
                                            return null;
                                        }
                                        return fetchRemoteResource(resource, extHeaders, startTime);
                                    }
                                });
                        long costTime = System.currentTimeMillis() - startTime;

                        new StringBuilder().append("Resource cost: ").append(costTime).append("ms ").append(uri);
                        HashMap<String, String> header = new HashMap<String, String>(2);

                        // A non-null body is served whether it came fully from cache or partly
                        // from network; the success alarm gets code 2 when the fetcher ran and 3
                        // otherwise.
                        if (null != body) {
                            if (null != uri) {
                                resourceManager.reportAlarmSuccess(uri.toString(), costTime, (partialHit[0]) ? 2 : 3);
                            }

                            ByteArrayInputStream bais = new ByteArrayInputStream(body.getBytes());
                            String mimeType = getMimeType(uri);
                            WebResourceResponse response = new WebResourceResponse(mimeType, null, bais);

                            header.put("Access-Control-Allow-Origin", "*");
                            if (partialHit[0]) {
                                header.put("x-offline-resource", "partial-hit");
                            } else {
                                header.put("x-offline-resource", "hit");
                            }
                            response.setResponseHeaders(header);

                            return response;
                        } else {
                            // After a failed partial fetch the resource is not requested again
                            // here; the web view loads it the normal way.
                            if (partialHit[0]) {// Do not need re-request again
                                return super.shouldInterceptRequest(view, request);
                            }

                            if (null == mNetwork) {
                                return super.shouldInterceptRequest(view, request);
                            }

                            // Combo URLs get the separator inserted before the whole resource is
                            // fetched in one request.
                            if (comboURL) {
                                uri = OfflineResourceManager.insertComboSeparator(uri);
                            }
                            // Cache miss with no fetch attempted: the resource is fetched
                            // directly, served, and stored so a later request can hit the cache.
                            String body2 = fetchRemoteResource(uri.toString(), request.getRequestHeaders(), startTime);

                            if (null == body2) {
                                Log.e(TAG, "Remote resource request failed: " + uri.toString());
                                return super.shouldInterceptRequest(view, request);
                            } else {
                                ByteArrayInputStream bais = new ByteArrayInputStream(body2.getBytes());
                                String mimeType = getMimeType(uri);
                                WebResourceResponse response = new WebResourceResponse(mimeType, null, bais);

                                header.put("Access-Control-Allow-Origin", "*");

                                // The body is served only if saving succeeds; when saving fails an
                                // alarm with code "101" is raised and the request falls back to
                                // the normal load.
                                if (null == resourceManager || resourceManager.saveResource(uri, body2)) {
                                    header.put("x-offline-resource", "saved");
                                } else {
                                    Log.e(TAG, "Save source with error: " + uri);
                                    resourceManager.reportAlarmFail(uri.toString(),
                                            System.currentTimeMillis() - startTime,
                                            "101", "Save source with error!");
                                    return super.shouldInterceptRequest(view, request);
                                }
                                response.setResponseHeaders(header);

                                return response;
                            }
                        }

                    }
                }
            } catch (Throwable ex) {
                // Any failure inside the cache paths is logged and swallowed, so the request still
                // falls through to the superclass load below.
                Log.e(TAG, "Error in module cache: " + ex.toString());
            }

            return super.shouldInterceptRequest(view, request);
        }

        /**
         * sync requset
         */
        public String fetchRemoteResource(String resource, Map<String, String> extHeaders, long startTime) {
            // Synchronous GET that returns the body as UTF-8, or null on an empty URL, a missing
            // network object, a non-200 status or any exception.
            if (TextUtils.isEmpty(resource))
                return null;

            if (mNetwork == null) {
                Log.e(TAG, "mNetwork not inited.");
                return null;
            }

            Request request = new RequestImpl(resource);
            String body = null;
            // Each incoming request header is copied onto the outgoing request so the remote
            // server gets the same headers the page sent.
            if (null != extHeaders && 0 < extHeaders.size()) {
                Iterator<Map.Entry<String, String>> iter = extHeaders.entrySet().iterator();
                while (iter.hasNext()) {
                    Map.Entry<String, String> entry = iter.next();
                    final String key = entry.getKey();
                    final String value = entry.getValue();
                    request.setHeader(new BasicHeader(key, value));
                }
            }

            request.setMethod("GET");

            // The connection blocks the calling thread, which here is the web view's
            // request-interception thread.
            Connection conn = mNetwork.getConnection(request, null);
            ParcelableInputStream in = null;
            try {

                // Any status other than 200 (including redirects such as 304) is reported with the
                // status code and description and gives null.
                if (conn.getStatusCode() == 200) {} else {
                    Log.w(TAG, "Request " + resource + " not successfully loaded");
                    if (null != offlineResourceManager) {
                        offlineResourceManager.reportAlarmFail(resource, System.currentTimeMillis() - startTime,
                                String.valueOf(conn.getStatusCode()), conn.getDesc());
                    }
                    return null;
                }
                in = conn.getInputStream();

                if (null != in) {
                    // The stream's reported length only presizes the buffer; the buffer still
                    // grows if more bytes arrive.
                    int length = in.length();
                    ByteArrayOutputStream baos = new ByteArrayOutputStream(length);
                    int result = 0;

                    // Reads in 2048-byte chunks until -1; e.g. a 5000-byte body takes three reads
                    // of 2048, 2048 and 904.
                    byte[] data = new byte[2048];
                    while ((result = in.read(data)) != -1) {
                        baos.write(data, 0, result);
                    }

                    // A body with invalid UTF-8 has those bytes replaced rather than failing the
                    // fetch.
                    body = baos.toString("UTF-8");
                }
            } catch (RemoteException e) {
                Log.e(TAG, "Fail with RemoteException " + e);
                if (null != offlineResourceManager) {
                    offlineResourceManager.reportAlarmFail(resource, System.currentTimeMillis() - startTime,
                            "102", "Fail with RemoteException! " + e.getMessage());
                }
            } catch (UnsupportedEncodingException e) {
                Log.e(TAG, "Fail with decoding URL " + resource);
                if (null != offlineResourceManager) {
                    offlineResourceManager.reportAlarmFail(resource, System.currentTimeMillis() - startTime,
                            "103", "Fail with decoding URL! " + e.getMessage());
                }
            } catch (Throwable th) {
                Log.e(TAG, "Fail unknown error:  " + th);
                if (null != offlineResourceManager) {
                    offlineResourceManager.reportAlarmFail(resource, System.currentTimeMillis() - startTime,
                            "104", "Fail unknown error: " + th.getMessage());
                }
            } finally {
                // Closing the stream and cancelling the connection are each guarded separately, so
                // a failure in one still lets the other run and the method returns normally.
                try {
                    if (null != in) {
                        in.close();
                    }
                } catch (Throwable ignored) {}
                try {
                    if (null != conn) {
                        conn.cancel();
                    }
                } catch (Throwable ignored) {}
            }

            // Null here means a failure was already logged and, where an offline manager exists,
            // reported with codes "102", "103" or "104".
            return body;
        }

    }
    
    /**
     * Should be called before `instanceWebView`, which passes the listener to the new or
     * prerendered view; the inner clients read the field at each callback.
     */
    @Override
    public void setWebViewListener(IWebViewListener webViewListener) {
        this.mWebViewListener = webViewListener;
    }
    
    /**
     * Returns null before `instanceWebView` and after `onDestroy`.
     */
    @Override
    public View getWebView() {
        return mWebView;
    }

    /**
     * Reports a package-resource hit with its URL, elapsed milliseconds and "hit" or "partial-hit"
     * status; nothing is sent without a logger handler.
     */
    public static void reportResourceHit(String resourceName, long costTime, String status) {
        IPHALoggerHandler loggerHandler = PHAGlobal.instance().loggerHandler();
        if (null != loggerHandler) {
            com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
            jsonObject.put("url", resourceName);
            jsonObject.put("timeCost", Long.valueOf(costTime));
            jsonObject.put("hitType", status);

            String reportStr = null;
            // A failed serialization leaves the string null, and the report is then skipped
            // instead of throwing out of request interception.
            try {
                reportStr = jsonObject.toJSONString();
            } catch (Throwable th) {}
            if (!TextUtils.isEmpty(reportStr)) {
                loggerHandler.reportAlarmSuccess("PHA", "packageResource", reportStr);
            }
        }
    }

}
