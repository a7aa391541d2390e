// Stand-in for a helper of the Triver mini-app kit (com.alibaba.triver.kit.api.utils): whether a mini app
// must pass the engine's permission checks. No app info is had in this build to exempt an app, so every
// app must.
package com.alibaba.triver.kit.api.utils;

import com.alibaba.ariver.app.api.App;

public final class TRiverUtils {

    private TRiverUtils() {
    }

    public static boolean needAuthentication(App app) {
        return true;
    }
}
