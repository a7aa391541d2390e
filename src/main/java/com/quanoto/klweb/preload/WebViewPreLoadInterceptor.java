/*
 * Routing interceptor that takes page-open requests flagged as WebView preloads and hands their
 * URL to the WebView pool instead of opening a page. intercept2 passes a request on down the chain
 * when it lacks an intent, URI, context or extras, or when it is not flagged. Flagged requests go
 * through checkPreLoadSwitch, get tagged by assembleSpmParams when the URL has no spm text, and
 * are then preloaded. Every flagged request ends the route as handled, whether or not the preload
 * ran.
 */
package com.quanoto.klweb.preload;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import app.router.RouterTrace;

import com.quanoto.core.center.gaia.GaiaException;
import com.quanoto.core.center.gaia.GaiaRequest;
import com.quanoto.core.center.gaia.GaiaResponse;
import com.quanoto.core.center.gaia.Interceptor2;

import app.util.UrlUtils;

import app.preload2.KLPreLoadManager;
import app.preload2.KLPreLoadTracker;
import app.preload2.WebViewPool;

import app.config2.UrlAllowChecker;

import app.util.AppContextHolder;

import java.util.HashMap;
import java.util.Map;

import app.log.KLog;

/**
 * 预加载拦截器
 */
public class WebViewPreLoadInterceptor implements Interceptor2 {

    @Override
    public GaiaResponse intercept2(Chain chain) throws GaiaException {
        KLog.info("KLWeb", "WV_PreLoad", "WebViewPreLoadInterceptor start");
        GaiaRequest request = chain.request();
        Intent intent = request.intent;
        if (intent == null) {
            intent = request.extras;
        }
        Uri uri = request.uri;
        if (intent == null || uri == null || request.getContext() == null || intent.getExtras() == null) {
            return chain.proceed2(request);
        }
        // The extra may be of any type and is compared by its string form, case-sensitively, so a
        // Boolean true (string "true") is not treated as a preload.
        String flag = intent.getExtras().get("WV_WEB_VIEW_RELOAD_INTENT") != null ?
                String.valueOf(intent.getExtras().get("WV_WEB_VIEW_RELOAD_INTENT")) : "";
        String url = uri.toString();
        if (!"TRUE".equals(flag)) {
            KLog.info("KLWeb", "WV_PreLoad", "WebViewPreLoadInterceptor not preload url");
            // 不是预加载请求，则继续打开流程
            return chain.proceed2(request);
        }
        if (!checkPreLoadSwitch(url)) {
            RouterTrace.logTrace(request, "handle", "webviewpre");
            // 如果未开关，则终止路由跳转流程
            return GaiaResponse.builder()
                    .withContext(request.getContext())
                    .withHandled(true)
                    .build();
        }
        // 未带 spm 的 url 追加预加载标记
        if (!url.contains("spm")) {
            url = assembleSpmParams(url, intent);
        }
        KLog.debugFormatted("KLWeb", "WV_PreLoad", "preload_accept_url_with_mark ---> %s", url);
        KLPreLoadTracker.trackPreLoadEvent(AppContextHolder.context, "WebViewPreLoadInterceptor",
                KLPreLoadTracker.CODE_PRELOAD_HIT, "", url);
        WebViewPool.getInstance().preLoadUrl(url);
        RouterTrace.logTrace(request, "handle", "webviewpre");
        // 终止路由跳转流程
        return GaiaResponse.builder()
                .withContext(request.getContext())
                .withHandled(true)
                .build();
    }

    /**
     * Returns null or empty input unchanged. If appending throws, it logs and tracks a page error
     * and returns the URL as it was given.
     */
    public final String assembleSpmParams(String url, Intent intent) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        Map<String, String> params = new HashMap<String, String>(3, 1f);
        try {
            params.put("klpreload", "true");
            url = UrlUtils.appendParamsIfMissing(url, params);
        } catch (Exception e) {
            KLog.errorFormatted("KLWeb", "WV_PreLoad", "assembleSpmParams to Url with error ---> %s", e.getMessage());
            KLPreLoadTracker.trackPreLoadEvent(AppContextHolder.context, "WebViewPreLoadInterceptor",
                    KLPreLoadTracker.CODE_PAGE_ERROR, e.getMessage(), url);
        }
        return url;
    }

    /**
     * Returns true only when the allow checker accepts the URL and the preload manager agrees.
     * Only a rejection by the allow checker is tracked as a disabled event.
     */
    public final boolean checkPreLoadSwitch(String url) {
        if (!UrlAllowChecker.isAllowed(url)) {
            KLog.info("KLWeb", "WV_PreLoad", "globalWVSwitchAndPreLoadSwitchOpenCheck false");
            KLPreLoadTracker.trackPreLoadEvent(AppContextHolder.context, "WebViewPreLoadInterceptor",
                    KLPreLoadTracker.CODE_PRELOAD_DISABLED, "", url);
            return false;
        }
        if (!KLPreLoadManager.getInstance().shouldPreLoad(url, true)) {
            KLog.info("KLWeb", "WV_PreLoad", "PreLoadSwitchOpenCheck false");
            return false;
        }
        return true;
    }
}
