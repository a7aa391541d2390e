/*
 * Hosts a WebView map page and bridges it to native code. The page calls callNativeFunction on
 * this object, registered as webViewJSBridge, with JSON that names a request and carries a callId.
 * Native code answers by running disposeNativeFunctionCallback with that callId, and sends
 * unsolicited notices through disposeNativeEvent. The page's mapInitComplete message and the
 * external reloadData call can arrive in either order; a shared flag ensures reloadData is sent
 * once both the map and the package data exist. Every reply is posted to the stored WebView, so
 * createH5Map or getH5Map must have built it first.
 */
package com.taobao.cainiao.logistic.h5;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Keep;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.security.aopsdk.replace.android.util.DisplayMetrics;
import com.taobao.cainiao.logistic.h5.webview.H5CallNativeModel;
import com.taobao.cainiao.logistic.h5.webview.H5LogisticsPackageDO;
import com.taobao.cainiao.logistic.h5.webview.H5MtopResponse;
import com.taobao.cainiao.logistic.h5.webview.LogisticDetailH5MapRegionConfig;
import com.taobao.cainiao.logistic.hybrid.bifrost.utils.HybridMtopUtils;
import com.taobao.cainiao.logistic.hybrid.bifrost.utils.JsParamParserUtils;
import com.taobao.cainiao.logistic.hybrid.model.CNHybridResponse;
import com.taobao.cainiao.logistic.track.LogisticLog;
import com.taobao.cainiao.logistic.ui.LogisticDetailMapManager;
import com.taobao.cainiao.logistic.ui.view.LogisticDetailActivity;
import com.taobao.cainiao.logistic.ui.view.presenter.LogisticDetailActivityPresenter;
import com.taobao.cainiao.logistic.ui.view.presenter.LogisticDetailDataManager;
import com.taobao.cainiao.logistic.util.LogisticDetailUIUtil;
import com.taobao.cainiao.service.EnvironmentService;
import com.taobao.cainiao.service.business.LogisticDetailMapViewBusiness;
import com.taobao.cainiao.service.manager.CNBusinessManager;
import com.taobao.cainiao.service.support.EnvironmentSupport;
import com.taobao.cainiao.util.DroidUtils;
import com.taobao.cainiao.util.FileUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

@Keep
public class LogisticDetailH5MapManager {

    private WebView mH5MapWebView;
    private Context mContext;
    /**
     * Default page addresses. createH5Map picks the online one only when the environment stage is
     * ONLINE, and the pre one otherwise.
     */
    private String H5_MAP_URL_PRE = "https://page-pre.parcel-map.example/ch/cn_ld_map/index.html";
    private String H5_MAP_URL_ONLINE = "https://page.parcel-map.example/ch/cn_ld_map/index.html";
    /**
     * Looked up once per instance by interface name. If it is null, getDetailInfo sends a null UI
     * config.
     */
    private LogisticDetailMapViewBusiness mMapViewBusiness = (LogisticDetailMapViewBusiness) CNBusinessManager.getInstance().findServiceByInterface(LogisticDetailMapViewBusiness.class.getName());
    /**
     * Becomes true when the page sends mapInitComplete.
     */
    private boolean mMapInitComplete = false;
    //地图初始化完成时数据尚未拉取，等待数据返回后再通知h5刷新
    private boolean needReloadDataWhenMapInitCompete = false;

    /**
     * A null context leaves mContext null, and createH5Map then returns null.
     */
    public LogisticDetailH5MapManager(Context contex) {

        if (contex == null) {
            return;
        }

        mContext = contex;

    }

    /**
     * Configures JavaScript, DOM storage, wide viewport, zoom controls and a fixed 100 percent
     * text zoom, registers the bridge, then starts loading url. The client captures url, so every
     * navigation check compares against the first page's origin.
     */
    private WebView getMapView(Context context, final String url) {
        WebView webView = new WebView(context);
        WebSettings webSettings = webView.getSettings();
        // Compatibility mode lets the WebView decide per resource whether insecure content may
        // load on a secure page.
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

        //如果访问的页面中有Javascript，则webview必须设置支持Javascript。
        webSettings.setJavaScriptEnabled(true);
        //设置此属性，可任意比例缩放。大视图模式
        webSettings.setLoadWithOverviewMode(true);
        //和setLoadWithOverviewMode(true)配合使用，页面宽充满屏幕
        webSettings.setUseWideViewPort(true);
        //开启DOM storage
        webSettings.setDomStorageEnabled(true);
        //设置是否显示缩放按钮
        webSettings.setDisplayZoomControls(true);
        //设置是否支持多点触控和双击缩放，默认为false
        webSettings.setBuiltInZoomControls(true);
        //设置文本的缩放百分比，根据这个值设置文本大小。
        webSettings.setTextZoom(100);
        //关闭密码保存提醒
        webSettings.setSavePassword(false);
        //JSBridge封装
        setJSHybrid(webView);
        // Keeps navigation on the first page's origin. Pages from other origins are neither loaded
        // in place nor handed to a browser.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Returning false lets the WebView load same-origin requests itself. A null
                // request, a null URI or another origin returns true, so nothing loads. For
                // example, a same-host page reached over a different scheme is blocked.
                return request == null || request.getUrl() == null || !isSameOrigin(url, request.getUrl().toString());
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String targetUrl) {
                // This older callback loads same-origin targets by hand and always returns true,
                // so the WebView never navigates on its own through this path.
                if (isSameOrigin(url, targetUrl)) {
                    view.loadUrl(targetUrl);
                }

                // 返回true表示不使用默认浏览器,否则弹出默认浏览器
                return true;
            }
        });
        //加载需要显示的网页
        webView.loadUrl(url);
        return webView;
    }

    /**
     * Returns false if either input is empty. Otherwise it compares scheme and host ignoring case,
     * and port exactly. Omitted ports are both -1 from Uri.getPort and therefore match, but an
     * explicit 443 against an omitted port does not.
     */
    private static boolean isSameOrigin(String baseUrl, String targetUrl) {
        if (TextUtils.isEmpty(baseUrl) || TextUtils.isEmpty(targetUrl)) {
            return false;
        }
        Uri base = Uri.parse(baseUrl);
        Uri target = Uri.parse(targetUrl);
        // A target with no scheme or host fails, because equalsIgnoreCase(null) returns false.
        return base.getScheme() != null && base.getScheme().equalsIgnoreCase(target.getScheme())
                && base.getHost() != null && base.getHost().equalsIgnoreCase(target.getHost())
                && base.getPort() == target.getPort();
    }

    private void setJSHybrid(WebView webView) {
        //JSBridge提供Android原生接口类
        webView.addJavascriptInterface(this, "webViewJSBridge");
    }

    /**
     * Extracts the bundled zip asset into the directory that getModelFilePath builds on, so the
     * paths it returns point at real files only after this has run.
     */
    public static void unZip3DModel(final Context context) {

        FileUtils.unZipAsset(context, "logistic_detail_h5_map.zip", getModelDir(context));

    }

    private static String getModelDir(final Context context) {
        return context.getFilesDir().getAbsolutePath() + File.separator + "logistic_detail_h5_map_pp";
    }

    /**
     * Joins filename onto a fixed subfolder of the app's files directory. It does not check that
     * the file exists.
     */
    public static String getModelFilePath(Context context, String filename) {
        return getModelDir(context) + File.separator + filename;
    }

    /**
     * Runs on a WebView background thread rather than the main thread, which is why every reply is
     * posted to the WebView. Empty input, or JSON that parses to null, is ignored.
     */
    @JavascriptInterface
    public void callNativeFunction(String json) throws Throwable {

        if (TextUtils.isEmpty(json)) {
            return;
        }

        final H5CallNativeModel h5CallNativeModel = JsParamParserUtils.parseObject(json, H5CallNativeModel.class);

        if (h5CallNativeModel == null) {
            return;
        }

        // mapInitComplete: if package data already exists, reloadData is sent at once. Otherwise
        // the flag is set so that reloadData() sends it later.
        if ("mapInitComplete".equals(h5CallNativeModel.name)) {
            mMapInitComplete = true;

            log("native mapInitComplete callback (data):" + (LogisticDetailDataManager.getPackageData() != null));
            if (LogisticDetailDataManager.getPackageData() != null) {
                needReloadDataWhenMapInitCompete = false;
                callbackJSEvent("reloadData", "reloadData");
            } else {
                needReloadDataWhenMapInitCompete = true;
            }

        } else if ("getDetailInfo".equals(h5CallNativeModel.name)) {
            // Replies with the current package data, the map UI config when the business service
            // exists, and a region config built from 50, 400 and the screen height in pixels.
            H5LogisticsPackageDO h5data = new H5LogisticsPackageDO(LogisticDetailDataManager.getPackageData(), mMapViewBusiness != null ? mMapViewBusiness.getH5MapViewUIConfig(mContext) : null, new LogisticDetailH5MapRegionConfig(50, 400, DisplayMetrics.getheightPixels(DroidUtils.getDisplayMetrics(mContext))));
            callbackJSMethod(h5CallNativeModel.callId, h5data);
        } else if ("cnMtopRequest".equals(h5CallNativeModel.name)) {
            // Forwards the page's parameter as a network request using the application context,
            // and answers asynchronously through the listener.
            new HybridMtopUtils().requesMtop(mContext.getApplicationContext(), h5CallNativeModel.parameter, new HybridMtopUtils.HybridMtopResponseListener() {
                @Override
                public void responseCallback(CNHybridResponse response) {
                    // On success, the wrapped response goes back under the same callId. A null or
                    // failed response sends no reply to the page.
                    if (response != null && response.success) {
                        callbackJSMethod(h5CallNativeModel.callId, new H5MtopResponse(response));
                        return;
                    }
                    //报错
                    if (mContext instanceof LogisticDetailActivity) {
                        // The failure fallback applies only when the host is the detail activity
                        // and it has a presenter. It switches map support off and rebuilds the
                        // fragment from the current package data through
                        // LogisticDetailUIUtil.runOnUiThread.
                        final LogisticDetailActivityPresenter presenter = ((LogisticDetailActivity) mContext).getPresenter();

                        if (presenter != null) {
                            LogisticDetailUIUtil.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    LogisticDetailMapManager.setSupportMapView(false);
                                    presenter.goFragmentNew(LogisticDetailDataManager.getPackageData());
                                }
                            });
                        }

                    }
                }
            });
        } else if ("mapLoadComplete".equals(h5CallNativeModel.name)) {

        }

    }

    /**
     * Returns null without a context. An empty url selects the default address by environment
     * stage. Each call builds a new WebView and replaces the stored one, and that new view
     * receives all later replies.
     */
    public WebView createH5Map(String url) {
        if (mContext == null) {
            return null;
        }

        if (TextUtils.isEmpty(url)) {

            if (EnvironmentSupport.getInstance().getCurrentEnv() == EnvironmentService.Stage.ONLINE) {
                url = H5_MAP_URL_ONLINE;
            } else {
                url = H5_MAP_URL_PRE;
            }
        }

        mH5MapWebView = getMapView(mContext, url);
        return mH5MapWebView;
    }

    /**
     * Reuses the stored WebView if one exists. Otherwise it builds one from the environment
     * default address, as createH5Map does for an empty url.
     */
    public WebView getH5Map(String url) {
        if (mH5MapWebView != null) {
            return mH5MapWebView;
        } else {
            return createH5Map("");
        }
    }

    /**
     * Callable from page scripts and from native code. Empty messages are dropped, and others go
     * to the error log under a single tag.
     */
    @JavascriptInterface
    public void log(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            LogisticLog.e("logistic_detail_h5", msg);
        }

    }

    //RPC回调
    public void reloadData() {
        // Sends reloadData only if mapInitComplete arrived earlier without data, then clears the
        // flag, so a second call sends nothing.
        log("native reloadData callback (data):" + needReloadDataWhenMapInitCompete);

        if (needReloadDataWhenMapInitCompete) {
            needReloadDataWhenMapInitCompete = false;
            callbackJSEvent("reloadData", "reloadData");
        }
    }

    //主动调用
    private void callbackJSEvent(final String eventName, final Object eventResponse) {
        // Posting moves the loadUrl call onto the WebView's thread, because this may run on the
        // bridge thread. The event is a name and data map, serialized with fastjson and passed
        // through stringToJson before being wrapped in single quotes.
        mH5MapWebView.post(new Runnable() {
            @Override
            public void run() {
                Map<String, Object> params = new HashMap<>();
                params.put("name", eventName);
                params.put("data", eventResponse);
                mH5MapWebView.loadUrl("javascript:disposeNativeEvent('" + JsParamParserUtils.stringToJson(JSON.toJSONString(params), true) + "')");

            }
        });
    }

    //回调
    private void callbackJSMethod(final String callId, final Object data) {
        // Uses the same delivery as callbackJSEvent, but is keyed by callId so the page can match
        // the reply to its pending call. fastjson serializes data, so its fields or getters decide
        // the JSON the page receives.
        mH5MapWebView.post(new Runnable() {
            @Override
            public void run() {
                Map<String, Object> params = new HashMap<>();
                params.put("callId", callId);
                params.put("data", data);
                mH5MapWebView.loadUrl("javascript:disposeNativeFunctionCallback('" + JsParamParserUtils.stringToJson(JSON.toJSONString(params), true) + "')");

            }
        });
    }

    /**
     * Only clears the context. After this, createH5Map returns null.
     */
    public void destroy() {
        //释放资源
        mContext = null;
    }
}
