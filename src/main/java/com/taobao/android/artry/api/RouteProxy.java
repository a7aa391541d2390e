/*
 * Stores one process-wide RouteHelper and passes toUri calls to it. setRouteHelper must be called
 * before toUri, because toUri calls the stored helper directly.
 */
package com.taobao.android.artry.api;

import android.content.Context;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class RouteProxy {
    public interface RouteHelper {
        boolean toUri(Context context, String url);
    }

    private static RouteHelper routeHelper;

    static {
        ReportUtil.addClassCallTime(2060402930);
    }

    public static void setRouteHelper(RouteHelper routeHelper) {
        RouteProxy.routeHelper = routeHelper;
    }

    public static boolean toUri(Context context, String url) {
        return routeHelper.toUri(context, url);
    }
}
