/*
 * Ends the interceptor chain: it builds a GaiaResponse straight from the request without calling
 * proceed2. buildIntent reuses the request's intent, or creates one for the explicit destination,
 * falling back to the route's destination. It then applies route extras, launch flags, request
 * extras and URI query parameters, in that order, and sets the URI as data if none is present.
 */
package com.quanoto.core.center.gaia;

import android.content.Context;
import android.content.Intent;

import com.quanoto.annotation.model.Route;

import router.IntentUtils;

public class RealResponseInterceptor implements Interceptor2 {

    @Override
    public GaiaResponse intercept2(Chain chain) throws GaiaException {
        GaiaRequest request = chain.request();
        Context context = request.getContext();
        GaiaResponse.Builder builder = GaiaResponse.builder();
        builder.withRequest(request);
        builder.withContext(context);
        Intent intent = buildIntent(context, request, builder);
        builder.withIntent(intent);
        return builder.build();
    }

    /**
     * Map all parameter to extra and build intent.
     *
     * @param context context
     * @param request request
     * @param builder the builder of {@link GaiaResponse.Builder}
     * @return intent
     * @throws GaiaException exception
     */
    public final Intent buildIntent(
            Context context, GaiaRequest request, GaiaResponse.Builder builder
    ) throws GaiaException {
        Class<?> destination = request.destination;
        Route route = request.route;
        Intent intent = request.intent;
        // The destination is recorded on the response only when a new intent is created here; a
        // supplied intent leaves it null.
        if (intent == null) {
            if (destination == null && route != null) {
                destination = route.getDestination();
            }

            // With neither a destination nor a route destination, an empty intent is built with no
            // target component.
            intent = destination != null ? new Intent(context, destination) : new Intent();
            builder.withDestination(destination);
        }
        // merge request's Intent
        if (route != null) {
            // merge route extras
            intent = IntentUtils.putAllExtras(intent, route.getExtras());
        }
        intent = IntentUtils.addFlags(intent, request.launchFlags);
        intent = IntentUtils.mergeExtras(intent, request.extras);

        // Query parameters are added as extras only when a URI is present; for a URI like ?id=7,
        // that adds extra id.
        if (request.uri != null) {
            intent = IntentUtils.putAllExtras(intent, IntentUtils.parseQueryParams(request.uri));
            intent = IntentUtils.setDataIfAbsent(intent, request.uri);
        }

        return intent;
    }
}
