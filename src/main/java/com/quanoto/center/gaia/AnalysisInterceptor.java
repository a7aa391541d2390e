/*
 * Attaches a business tracing id to a routing request. For a non-null URI it looks up a span for
 * the URL and starts it. If an id comes back, the request is rebuilt with that id as the
 * "openTraceId" extra. Exceptions in this step are swallowed, so the request always proceeds.
 */
package com.quanoto.center.gaia;

import android.net.Uri;
import android.text.TextUtils;

import com.quanoto.core.center.gaia.GaiaException;
import com.quanoto.core.center.gaia.GaiaRequest;
import com.quanoto.core.center.gaia.GaiaResponse;
import com.quanoto.core.center.gaia.Interceptor2;

import tracing.BusinessSpan;
import tracing.BusinessSpans;

public class AnalysisInterceptor implements Interceptor2 {
    @Override // com.quanoto.core.center.gaia.Interceptor2
    public GaiaResponse intercept2(Interceptor2.Chain chain) throws GaiaException {
        String str;
        String url;
        GaiaRequest request = chain.request();
        Uri uri = request.uri;
        if (uri != null) {
            try {
                url = uri.toString();
                BusinessSpan span = BusinessSpans.forUrl(url);
                // A missing span, or an empty id, leaves the request as it was.
                str = span != null ? span.startBusinessSpan() : null;
                if (!TextUtils.isEmpty(str)) {
                    request = request.rebuild().withUri(Uri.parse(url)).withExtra("openTraceId", str).build();
                }
            } catch (Exception e) {
            }
        }
        return chain.proceed2(request);
    }
}
