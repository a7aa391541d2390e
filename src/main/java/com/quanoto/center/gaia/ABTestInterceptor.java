/*
 * Redirects a routing request according to an A/B experiment. The current URL is passed to
 * UTABTest.activate, and if the experiment's "bucket" variation gives a non-empty URL that differs
 * from the current one, the request is rebuilt to target that URL before the chain continues.
 * intercept2 only delegates to applyAbTestVariation.
 */
package com.quanoto.center.gaia;

import android.net.Uri;
import android.text.TextUtils;

import app.router.RouterTrace;

import com.alibaba.ut.abtest.UTABTest;
import com.alibaba.ut.abtest.Variation;
import com.alibaba.ut.abtest.VariationSet;
import com.quanoto.core.center.gaia.GaiaException;
import com.quanoto.core.center.gaia.GaiaRequest;
import com.quanoto.core.center.gaia.GaiaResponse;
import com.quanoto.core.center.gaia.Interceptor2;

public class ABTestInterceptor implements Interceptor2 {
    @Override // com.quanoto.core.center.gaia.Interceptor2
    public GaiaResponse intercept2(Interceptor2.Chain chain) throws GaiaException {
        return applyAbTestVariation(chain);
    }

    public final GaiaResponse applyAbTestVariation(Interceptor2.Chain chain) throws GaiaException {
        GaiaRequest gaiaRequest = chain.request();
        // A null URI becomes an empty string, so activation always receives a non-null key.
        String originalUrl = gaiaRequest.uri != null ? gaiaRequest.uri.toString() : "";
        VariationSet variationSet = UTABTest.activate("UTABTestNav", originalUrl);
        Variation i = variationSet != null ? variationSet.getVariation("bucket") : null;
        String message = i != null ? i.getValueAsString("") : "";
        // An empty variation value, or one equal to the current URL, leaves the request unchanged.
        // The original URL is written to the trace only when the request is actually rewritten.
        if (!TextUtils.isEmpty(message) && !TextUtils.equals(message, originalUrl)) {
            RouterTrace.logTrace(gaiaRequest, "abTestOriUrl", originalUrl);
            gaiaRequest = gaiaRequest.rebuild().withUri(Uri.parse(message)).build();
        }
        return chain.proceed2(gaiaRequest);
    }
}
