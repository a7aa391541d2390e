/*
 * Adapts ContainerOpener to a RouteCallback: each openContainer call is passed unchanged, together
 * with the stored delegate, to FlutterBridgeStarter.Companion.invokeRoute.
 */
package com.quanoto.bridge_plugin;

import android.content.Context;

import java.util.Map;

import callback.RouteCallback;
import app.flutter.router.ContainerOpener;

public final class BridgeEventDispatcher implements ContainerOpener {
    public final RouteCallback delegate;

    public BridgeEventDispatcher(RouteCallback delegate) {
        this.delegate = delegate;
    }

    @Override
    public final void openContainer(Context context, String data, Map map, int requestCode, Map map2) {
        FlutterBridgeStarter.Companion.invokeRoute(this.delegate, context, data, map, requestCode, map2);
    }
}
