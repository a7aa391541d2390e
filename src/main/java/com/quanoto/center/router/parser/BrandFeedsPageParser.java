/*
 * Recognises brand-feed links, identified by one exact host plus bundleId=brand-feeds, and opens
 * the brand dynamic page through the router instead of returning an intent for it. resolve
 * delegates to openBrandFeeds with no request. The tracking-skip extra is therefore forwarded only
 * when a GaiaRequest carrying it arrives through the GaiaRouterParser entry point.
 */
package com.quanoto.center.router.parser;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.quanoto.center.router.utils.EmptyIntent;
import com.quanoto.core.center.gaia.GaiaRequest;
import com.quanoto.modules.track.MonitorAction;
import com.quanoto.modules.track.TrackHelper;

import app.util.StringHelper;

import router.RouteRequest;
import router.RouterInitializer;

/**
 * 品牌动态页面
 * <p>
 * "weex.shop.example?bundleId=brand-feeds&brandTopIdList=1,2,3,4,5&brandBannerDesc=1:floor1:指代楼层;2:block1:道屏图;"
 */
public class BrandFeedsPageParser implements GaiaRouterParser {

    @Override
    public boolean accepts(Uri uri) {
        // The checks run cheapest first: a null uri, a missing or different host, or an empty
        // bundleId is rejected before the bundleId value is compared.
        if (uri == null) {
            return false;
        }
        if (uri.getHost() == null) {
            return false;
        }
        if (!uri.getHost().equals("weex.shop.example")) {
            return false;
        }
        if (StringHelper.isEmptyChars(uri.getQueryParameter("bundleId"))) {
            return false;
        }
        if ("brand-feeds".equals(uri.getQueryParameter("bundleId"))) {
            return true;
        }
        return false;
    }

    @Override
    public Intent resolve(Context context, Uri uri) {
        return openBrandFeeds(null, context, uri);
    }

    @Override
    public Intent openBrandFeeds(GaiaRequest request, Context context, Uri uri) {
        TrackHelper.trackAction(context, new MonitorAction().startBuild().
                buildID(uri.toString()).
                buildZone("RouterParser")
                .buildPosition("BrandFeedsPageParser").commit());
        // A uri with neither a path nor a host returns null and opens nothing; the documented
        // host-plus-query form has no path and still opens.
        if (StringHelper.isEmptyChars(uri.getPath()) && StringHelper.isEmptyChars(uri.getHost())) {
            return null;
        }
        // brandTopIdList and brandBannerDesc are passed on as raw query strings with no splitting
        // here, and an absent parameter becomes a null extra.
        RouteRequest routeRequest = RouterInitializer.createRouter(context).toPage("brandDynamicPage")
                .withSerializable("key_top_id_list", uri.getQueryParameter("brandTopIdList"))
                .withSerializable("key_banner_desc", uri.getQueryParameter("brandBannerDesc"));
        if (request != null && request.extras != null && request.extras.hasExtra("com_quanoto_modules_track_skip_action")) {
            routeRequest.withSerializable("com_quanoto_modules_track_skip_action", request.extras.getSerializableExtra("com_quanoto_modules_track_skip_action"));
        }
        routeRequest.start();
        // start() has already opened the page, so EmptyIntent.INSTANCE is returned in place of a
        // launchable intent.
        return EmptyIntent.INSTANCE;
    }
}
