/*
 * Registers routes for three gift-card screens into the maps handed to loadRouter. routerMap gets
 * one entry per activity, keyed by the same pattern string given to createRoute, and pageMap gets
 * one named entry. The caller owns the maps and this provider only adds to them, so a key already
 * present is overwritten.
 */
package com.quanoto.annotation.provider.result;

import com.quanoto.annotation.model.Route;
import com.quanoto.annotation.provider.RouterProvider;
import com.quanoto.annotation.utils.RouteBuilder;
import com.quanoto.modules.giftcard.ui.GifCardKLCertificateActivity;
import com.quanoto.modules.giftcard.ui.GiftCardActivity;
import com.quanoto.modules.giftcard.ui.GiftCardNeteaseCertificateActivity;

import java.util.List;
import java.util.Map;

public class RouterGenerator_assets implements RouterProvider {
    public RouterGenerator_assets() {
    }

    @Override
    public void loadRouter(Map<String, Route> routerMap, Map<String, Route> pageMap, Map<String, Route> pathRoutes, List<Route> allRoutes) {
        String key = RouteBuilder.classPattern(GifCardKLCertificateActivity.class);
        routerMap.put(key, RouteBuilder.createRoute(key, false, null, GifCardKLCertificateActivity.class));
        // The key is a regex alternation: either a native/giftCardHome.html URL on one fixed host
        // family (http, https or two custom schemes, with optional "pre." and subdomain prefixes
        // and an optional ".hk" suffix), or the activity's class pattern.
        String key1 = "((https|http|kaola|native)://(pre\\.)?([\\w-]+\\.)?kaola\\.com(\\.hk)?/native/giftCardHome\\.html)|("
                + RouteBuilder.classPattern(GiftCardActivity.class) + ")";
        routerMap.put(key1, RouteBuilder.createRoute(key1, false, null, GiftCardActivity.class));
        // This entry is found by the page name giftCardPage; the route's own key is the literal
        // "useless" rather than a pattern.
        pageMap.put("giftCardPage", RouteBuilder.createRoute("useless", false, null, GiftCardActivity.class));
        String key2 = RouteBuilder.classPattern(GiftCardNeteaseCertificateActivity.class);
        routerMap.put(key2, RouteBuilder.createRoute(key2, false, null, GiftCardNeteaseCertificateActivity.class));
    }
}
