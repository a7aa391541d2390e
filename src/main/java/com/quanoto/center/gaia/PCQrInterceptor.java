/*
 * Unwraps redirect-page links. When the URL contains either of two fixed redirectH5 page addresses
 * followed by a target parameter, the request is rebuilt to point at the decoded target URL. An
 * empty target, or anything thrown, leaves the request unchanged.
 */
package com.quanoto.center.gaia;

import android.net.Uri;
import android.text.TextUtils;

import app.util.UrlUtils;

import com.quanoto.core.center.gaia.GaiaException;
import com.quanoto.core.center.gaia.GaiaRequest;
import com.quanoto.core.center.gaia.GaiaResponse;
import com.quanoto.core.center.gaia.Interceptor2;

public class PCQrInterceptor implements Interceptor2 {
    @Override // com.quanoto.core.center.gaia.Interceptor2
    public GaiaResponse intercept2(Interceptor2.Chain chain) throws GaiaException {
        GaiaRequest request = chain.request();
        Uri uri = request.uri;
        if (uri == null) {
            return chain.proceed2(request);
        }
        try {
            String uri2 = uri.toString();
            // A substring test, so the address may appear under any scheme. It requires
            // "?target=", meaning target must be the first query parameter;
            // "...redirectH5.html?a=1&target=x" is not unwrapped.
            if (uri2.contains("www.shop.example/mobile/redirectH5.html?target=") || uri2.contains("m.shop.example/mobile/redirectH5.html?target=")) {
                String queryParamDecoded = UrlUtils.getQueryParamDecoded(uri2, "target");
                if (!TextUtils.isEmpty(queryParamDecoded)) {
                    request = request.rebuild().withUri(Uri.parse(queryParamDecoded)).build();
                }
            }
        } catch (Throwable th) {
        }
        return chain.proceed2(request);
    }
}
