/*
 * Runs the rest of the interceptor chain first. When the response targets MainActivity, it adds
 * two launch flags and a true router_main extra to the response's intent. The response is returned
 * unchanged in every other case, including when the intent is null.
 */
package com.quanoto.modules.main.controller.interceptor;

import com.quanoto.core.center.gaia.GaiaException;
import com.quanoto.core.center.gaia.Interceptor2;
import com.quanoto.core.center.gaia.GaiaResponse;
import com.quanoto.modules.main.controller.MainActivity;

import router.IntentUtils;

public class TabRouterIntercept implements Interceptor2 {
    /**
     * Intent extra key set to true on intents routed to MainActivity through this interceptor.
     */
    public static String ROUTER_MAIN_KEY = "router_main";

    @Override // com.quanoto.core.center.gaia.Interceptor2
    public GaiaResponse intercept2(Interceptor2.Chain chain) throws GaiaException {
        GaiaResponse proceed2 = chain.proceed2(chain.request());
        if (IntentUtils.matchesTarget(proceed2, MainActivity.class)) {
            if (proceed2.intent != null) {
                proceed2.intent.addFlags(67108864);
                proceed2.intent.addFlags(268435456);
                proceed2.intent.putExtra(ROUTER_MAIN_KEY, true);
            }
            return proceed2;
        }
        return proceed2;
    }
}
