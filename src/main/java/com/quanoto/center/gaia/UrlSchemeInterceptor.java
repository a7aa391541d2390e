/*
 * Normalises a route URL in three steps and logs the URL after each. The scheme is converted to
 * https, the URL is passed through NetUrlProcessor.processUrlSimple, and trailing spaces are
 * trimmed. The request is then rebuilt with the result.
 */
package com.quanoto.center.gaia;

import android.net.Uri;

import app.log.KLog;

import app.util.UrlUtils;

import com.quanoto.core.center.gaia.GaiaException;
import com.quanoto.core.center.gaia.GaiaRequest;
import com.quanoto.core.center.gaia.GaiaResponse;
import com.quanoto.core.center.gaia.Interceptor2;
import com.quanoto.modules.net.NetUrlProcessor;

public class UrlSchemeInterceptor implements Interceptor2 {
    @Override // com.quanoto.core.center.gaia.Interceptor2
    public GaiaResponse intercept2(Interceptor2.Chain chain) throws GaiaException {
        GaiaRequest request = chain.request();
        Uri uri = request.uri;
        if (uri != null) {
            try {
                String uri2 = uri.toString();
                KLog.warn("UrlSchemeInterceptor", "UrlSchemeInterceptor", "intercept original url:" + uri2);
                // Each step takes the previous step's output, so trimming acts on the processed
                // URL, not the original.
                String schemeToHttps = UrlUtils.schemeToHttps(uri2);
                KLog.warn("UrlSchemeInterceptor", "UrlSchemeInterceptor", "intercept replace scheme url:" + schemeToHttps);
                String processUrlSimple = NetUrlProcessor.processUrlSimple(schemeToHttps);
                KLog.warn("UrlSchemeInterceptor", "UrlSchemeInterceptor", "intercept check url:" + processUrlSimple);
                String trimTrailingSpaces = UrlUtils.trimTrailingSpaces(processUrlSimple);
                KLog.warn("UrlSchemeInterceptor", "UrlSchemeInterceptor", "intercept remove blank url:" + trimTrailingSpaces);
                // Rebuilt even when no step changed the URL. Because request is reassigned only
                // here, a throw in any earlier step discards all partial results and the original
                // request proceeds.
                request = request.rebuild().withUri(Uri.parse(trimTrailingSpaces)).build();
            } catch (Exception e) {
            }
        }
        return chain.proceed2(request);
    }
}
