/*
 * Handles links that arrive from outside the app. Every request is traced with "outlink" set to
 * "true". A URI lacking a scheme or a host is redirected to MainActivity with a clear-top launch
 * flag, and an error line is logged. A null URI, or a URI with both parts, passes through
 * unchanged.
 */
package com.quanoto.center.gaia;

import android.net.Uri;
import android.text.TextUtils;

import app.log.KLog;

import app.router.RouterTrace;

import com.quanoto.core.center.gaia.GaiaException;
import com.quanoto.core.center.gaia.GaiaRequest;
import com.quanoto.core.center.gaia.GaiaResponse;
import com.quanoto.core.center.gaia.Interceptor2;
import com.quanoto.modules.main.controller.MainActivity;

public class OuterInterceptor implements Interceptor2 {
    @Override
    public GaiaResponse intercept2(Chain chain) throws GaiaException {
        GaiaRequest request = chain.request();
        RouterTrace.logTrace(request, "outlink", "true");
        Uri uri = request.uri;
        if (uri != null) {
            String scheme = uri.getScheme();
            String host = uri.getHost();
            if (TextUtils.isEmpty(scheme) || TextUtils.isEmpty(host)) {
                request = request.rebuild()
                        .withDestination(MainActivity.class)
                        // Intent.FLAG_ACTIVITY_CLEAR_TOP
                        .withLaunchFlags(67108864)
                        .build();
                KLog.error("OuterInterceptor", "OuterInterceptor", "intercept to MainActivity");
            }
        }
        return chain.proceed2(request);
    }
}
