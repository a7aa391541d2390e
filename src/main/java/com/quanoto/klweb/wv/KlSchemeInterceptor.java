/*
 * Rewrites URLs handed to the WindVane scheme interception hook. The scheme is first converted to
 * https; if the result is a valid URL on an app host, it is rebuilt with request parameters from
 * WebUrlHelper. Each stage is logged at warn level.
 */
package com.quanoto.klweb.wv;

import android.taobao.windvane.webview.WVSchemeIntercepterInterface;

import app.util.UrlUtils;
import app.share5.WebUrlHelper;
import app.log.KLog;
import app.util.AppContextHolder;

import java.util.Map;

public class KlSchemeInterceptor implements WVSchemeIntercepterInterface {

    @Override
    public String dealUrlScheme(String urlScheme) {
        String url = urlScheme;
        KLog.warnFormatted("KLWeb", "KLSchemeIntercepter", "original url: %s", urlScheme);
        url = UrlUtils.schemeToHttps(url);
        KLog.warnFormatted("KLWeb", "KLSchemeIntercepter", "checkAndReplaceScheme url: %s", url);
        if (UrlUtils.isValidUrl(url)) {
            if (UrlUtils.isAppHost(url)) {
                // Parameters are built with a null argument and merged into the URL, and the
                // merged URL replaces the converted one.
                Map<String, String> params = WebUrlHelper.buildRequestParams(null);
                String replaceUrl = WebUrlHelper.buildUrlWithParams(AppContextHolder.context, url, params);
                KLog.warnFormatted("KLWeb", "KLSchemeIntercepter", "isQuanotoHost replaceUrl: %s", replaceUrl);
                url = replaceUrl;
            }
        } else {
            // An invalid URL is still returned, with only the scheme conversion applied.
            KLog.warnFormatted("KLWeb", "KLSchemeIntercepter", "is not url: %s", url);
        }
        KLog.warnFormatted("KLWeb", "KLSchemeIntercepter", "url=%s", url);
        return url;
    }
}
