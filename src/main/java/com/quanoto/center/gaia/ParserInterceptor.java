/*
 * Lets registered URL parsers take over a route. The URL and context go to
 * ParserRegistry.resolveRedirect, and its result decides the outcome. A null result continues
 * unchanged. The EmptyIntent marker ends routing as handled, without calling the rest of the
 * chain. Any other intent is attached to the request before proceeding.
 */
package com.quanoto.center.gaia;

import android.content.Context;
import android.content.Intent;

import app.router.RouterTrace;

import com.quanoto.center.router.parser.ParserRegistry;
import com.quanoto.center.router.utils.EmptyIntent;
import com.quanoto.core.center.gaia.GaiaException;
import com.quanoto.core.center.gaia.GaiaRequest;
import com.quanoto.core.center.gaia.GaiaResponse;
import com.quanoto.core.center.gaia.Interceptor2;

@Deprecated
public class ParserInterceptor implements Interceptor2 {
    @Override // com.quanoto.core.center.gaia.Interceptor2
    public GaiaResponse intercept2(Interceptor2.Chain chain) throws GaiaException {
        GaiaRequest gaiaRequest = chain.request();
        if (gaiaRequest.uri != null) {
            String uri = gaiaRequest.uri.toString();
            Context context = gaiaRequest.getContext();
            Intent resolveRedirect = ParserRegistry.resolveRedirect(gaiaRequest, context, uri);
            if (resolveRedirect != null) {
                // Identity comparison: only the shared EmptyIntent instance counts as "handled".
                if (resolveRedirect == EmptyIntent.INSTANCE) {
                    RouterTrace.logTrace(gaiaRequest, "handle", "parser");
                    // Short-circuits here, so later interceptors and any destination are never
                    // reached. The trace records the parser as the handler.
                    return GaiaResponse.builder().withContext(context).withHandled(true).build();
                }
                gaiaRequest = gaiaRequest.rebuild().withIntent(resolveRedirect).build();
            }
        }
        return chain.proceed2(gaiaRequest);
    }
}
