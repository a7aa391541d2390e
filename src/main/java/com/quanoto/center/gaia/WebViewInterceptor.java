/*
 * Post-processes the routing result so that web URLs open in a web container. Unlike the other
 * interceptors shown, it runs the rest of the chain first and then inspects the response. If the
 * resolved intent targets nothing, or the destination class is a MainWebviewActivity, it picks a
 * destination activity, writes extras and a component onto the intent, and rebuilds the response.
 * The choice is tried in order: the class from PhaFacade.resolvePhaIntent; the container with
 * share and menu flags for preferred URLs; the container with preload tracking for allowed URLs;
 * otherwise the container alone.
 */
package com.quanoto.center.gaia;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Pair;

import app.config2.UrlAllowChecker;

import app.util.AppContextHolder;

import app.startup.AppInfo2;

import app.util2.ListUtils;

import app.hash.Md5Utils;

import app.log.KLog;

import app.preload2.KLPreLoadManager;
import app.preload2.KLPreLoadTracker;
import app.preload2.WebViewPool;

import app.share5.WebUrlHelper;

import com.quanoto.core.center.gaia.GaiaException;
import com.quanoto.core.center.gaia.GaiaRequest;
import com.quanoto.core.center.gaia.GaiaResponse;
import com.quanoto.core.center.gaia.Interceptor2;
import com.quanoto.pha.PhaFacade;

public class WebViewInterceptor implements Interceptor2 {

    @Override
    public GaiaResponse intercept2(Interceptor2.Chain chain) throws GaiaException {
        GaiaRequest request = chain.request();
        // The chain runs before any checks, so this step sees what later interceptors resolved and
        // can override their destination.
        GaiaResponse response = chain.proceed2(request);
        Intent intent = response.intent;

        // fallbackToWebView is evaluated first and logs its result even when isWebViewHit ends up
        // deciding.
        if (fallbackToWebView(intent, request) || isWebViewHit(response)) {
            String urlString = request.uri.toString();
            String webActivityUrl = TextUtils.isEmpty(intent.getStringExtra("web_activity_url"))
                    ? urlString
                    : intent.getStringExtra("web_activity_url");

            Class<?> destination;
            Pair phaIntent = PhaFacade.resolvePhaIntent(intent, request.uri);
            // A pair with both elements non-null overrides every other rule, and its second
            // element is used as the activity class.
            if (phaIntent != null && phaIntent.first != null && phaIntent.second != null) {
                destination = (Class) phaIntent.second;
            } else if (isWindVanePreferUrl(urlString)) {
                destination = WebUrlHelper.getContainerActivity();
                putShareAndMenuExtras(intent, urlString);
                KLog.warn("WebViewInterceptor", "WebViewInterceptor", "isWindVanePreferUrl:" + urlString);
                KLog.info("WebJsManagerV2", "WebJsManagerV2", "useWindvane: time" + System.currentTimeMillis());
            } else if (UrlAllowChecker.isAllowed(webActivityUrl)) {
                destination = WebUrlHelper.getContainerActivity();
                KLog.warn("WebViewInterceptor", "WebViewInterceptor", "useWindvane:" + destination);
                KLog.info("WebJsManagerV2", "WebJsManagerV2", "useWindvane: time" + System.currentTimeMillis());
                // Tag is the MD5 of the AppInfo2.getUtdid value, the URL and the time, with the
                // current millis appended. This gives each intercept its own tag, linking the log
                // line to the tracking record.
                String tag = Md5Utils.md5String(AppInfo2.getUtdid(AppContextHolder.context)
                        + "_" + urlString + "_" + System.currentTimeMillis()) + System.currentTimeMillis();
                // The preload path is taken only when preloading is wanted for this URL and the
                // pool already holds a WebView for it. Otherwise the normal tag and a different
                // tracking code are recorded.
                if (KLPreLoadManager.getInstance().shouldPreLoad(urlString, false)
                        && WebViewPool.getInstance().hasPreLoadedWebView(urlString)) {
                    String interceptTime = String.valueOf(System.currentTimeMillis());
                    intent.putExtra(KLPreLoadTracker.PRELOAD_TRACKER_TAG, tag);
                    KLog.infoFormatted("KLWeb", "WV_PreLoad", "PRELOAD_PERFORMANCE_INTERCEPT_URL with TAG %s ----> %s", tag, interceptTime);
                    KLPreLoadTracker.trackPerformance(request.getContext(), KLPreLoadTracker.CODE_SUBMIT_OK, interceptTime, tag, null, urlString);
                } else {
                    String interceptTime = String.valueOf(System.currentTimeMillis());
                    intent.putExtra(KLPreLoadTracker.NORMAL_TRACKER_TAG, tag);
                    KLog.infoFormatted("KLWeb", "WV_PreLoad", "NORMAL_PERFORMANCE_INTERCEPT_URL with TAG %s ----> %s", tag, interceptTime);
                    KLPreLoadTracker.trackPerformance(request.getContext(), KLPreLoadTracker.CODE_POOL_SIZE, interceptTime, tag, null, urlString);
                }
            } else {
                // URLs that fail every check above still open in the same container, but with no
                // tracking tag or share/menu extras.
                destination = WebUrlHelper.getContainerActivity();
            }

            // Extras and component are written onto the intent taken from the response, and that
            // same object is passed to the rebuilt response.
            intent.setComponent(new ComponentName(request.getContext(), destination));
            // Filled only when absent, so an earlier value is never overwritten. In the fallback
            // case this stores the request URL.
            if (TextUtils.isEmpty(intent.getStringExtra("web_activity_url"))) {
                intent.putExtra("web_activity_url", webActivityUrl);
            }

            response = response.rebuild()
                    .withIntent(intent)
                    .withDestination(destination)
                    .build();
        }
        return response;
    }

    /**
     * True only when the intent has no component, no action and no categories, and the request has
     * a non-empty URL. A null intent gives false.
     */
    public final boolean fallbackToWebView(Intent intent, GaiaRequest gaiaRequest) {
        boolean fallback2WebView = intent != null && intent.getComponent() == null
                && TextUtils.isEmpty(intent.getAction())
                && ListUtils.isEmptyCollection(intent.getCategories())
                && gaiaRequest.uri != null
                && !TextUtils.isEmpty(gaiaRequest.uri.toString());
        KLog.warn("WebViewInterceptor", "WebViewInterceptor", "fallback2WebView:" + fallback2WebView);
        return fallback2WebView;
    }

    public final boolean isWebViewHit(GaiaResponse aRouterResponse) {
        Class destination = aRouterResponse.destination;
        // A substring test on the class name, so any class whose fully qualified name contains
        // "MainWebviewActivity" counts as a hit.
        if (destination != null && destination.getName().contains("MainWebviewActivity")) {
            KLog.warn("WebViewInterceptor", "WebViewInterceptor", "hitWebView");
            return true;
        }
        return false;
    }

    /**
     * Two exclusive cases. A URL containing "module_name" is preferred only if that parameter
     * equals "xiaomi". Otherwise the URL is preferred if it contains one of four fixed debug or
     * logging paths. So "...?module_name=abc&p=/tpp-fe-plugins/jarvisMobileDebugTool/" returns
     * false.
     */
    public final boolean isWindVanePreferUrl(String url) {
        boolean result = false;
        if (!TextUtils.isEmpty(url) && url.contains("module_name")) {
            Uri uri = Uri.parse(url);
            String stringExtra = uri.getQueryParameter("module_name");
            if (!TextUtils.isEmpty(stringExtra) && "xiaomi".equals(stringExtra)) {
                result = true;
            }
        } else if (!TextUtils.isEmpty(url) && (url.contains("/tpp-fe-plugins/jarvisMobileDebugTool/") || url.contains("debugtool.example/debug_qrcode") || url.contains("/alilog/aplus_m-register/alilog/register_ut.html") || url.contains("config.test.example/debug/index.html"))) {
            result = true;
        }
        return result;
    }

    /**
     * Both flags default to true when the parameter is absent. Uri.getBooleanQueryParameter reads
     * "false" or "0" as false and any other value as true.
     */
    public final void putShareAndMenuExtras(Intent intent, String targetUrl) {
        Uri uri = Uri.parse(targetUrl);
        boolean showShare = uri.getBooleanQueryParameter("show_share", true);
        boolean showMenu = uri.getBooleanQueryParameter("show_menu", true);
        intent.putExtra("show_share", showShare);
        intent.putExtra("show_menu", showMenu);
    }
}
