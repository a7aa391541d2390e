/*
 * Registers the two payment screens. Each activity gets a Route under its native URL in
 * urlRouteMap and another Route, built with "useless" as its URL, under a page name in
 * nameRouteMap. Neither page has a web-address pattern, and regRouteMap and introduceRoutes are
 * left unchanged.
 */
package com.quanoto.annotation.provider.result;

import com.quanoto.annotation.model.Route;
import com.quanoto.annotation.provider.RouterProvider;
import com.quanoto.annotation.utils.RouteBuilder;
import com.quanoto.modules.pay.nativepaypage.NativePayWayActivity;
import com.quanoto.modules.pay.nativesubmitpage.NativeSubmitActivity;

import java.util.List;
import java.util.Map;

public class RouterGenerator_pay implements RouterProvider {

    @Override
    public void loadRouter(Map<String, Route> urlRouteMap, Map<String, Route> nameRouteMap, Map<String, Route> regRouteMap, List<Route> introduceRoutes) {
        // Both pages pass false, 0, no permissions and empty strings, so their routes differ only
        // in activity class and keys. The native URL is both the route's URL argument and its map
        // key.
        String nativeSubmitUrl = RouteBuilder.toNativeUrl(NativeSubmitActivity.class);
        Route nativeSubmitUrlRoute = RouteBuilder.createRouteWithoutExtras(nativeSubmitUrl, 0, false, null, NativeSubmitActivity.class, "","");
        urlRouteMap.put(nativeSubmitUrl, nativeSubmitUrlRoute);
        Route nativeSubmitNameRoute = RouteBuilder.createRouteWithoutExtras("useless", 0, false, null, NativeSubmitActivity.class, "","");
        nameRouteMap.put("nativeSubmitPage", nativeSubmitNameRoute);
        String nativePayWayUrl = RouteBuilder.toNativeUrl(NativePayWayActivity.class);
        Route nativePayWayUrlRoute = RouteBuilder.createRouteWithoutExtras(nativePayWayUrl, 0, false, null, NativePayWayActivity.class, "","");
        urlRouteMap.put(nativePayWayUrl, nativePayWayUrlRoute);
        Route nativePayWayNameRoute = RouteBuilder.createRouteWithoutExtras("useless", 0, false, null, NativePayWayActivity.class, "","");
        // "nativePayPage" names the NativePayWayActivity route; callers must use this exact
        // string, since it is not derived from the class.
        nameRouteMap.put("nativePayPage", nativePayWayNameRoute);
    }
}
