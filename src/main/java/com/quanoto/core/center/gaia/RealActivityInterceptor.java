/*
 * Resolves which registered route a request should open when it has no explicit destination, then
 * passes the request on down the chain. It tries three matches in order, and the first hit stops
 * the search. The first is a klpn query parameter looked up by route name. The second is the URI
 * path checked against folder keys by substring. The third is the full URL checked against path
 * keys by regex. Path and URL matches may be swapped for an A/B test variant chosen by
 * findAbTestRoute. A request that matches nothing is forwarded unchanged.
 */
package com.quanoto.core.center.gaia;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import app.router.RouterTrace;

import com.quanoto.annotation.model.Route;

import app.util.StringHelper;

import router.IntentUtils;

import router.RouterRegistry;

import java.util.List;
import java.util.Map;

public class RealActivityInterceptor implements Interceptor2 {

    public final GaiaResponse routeRequest(Chain chain) throws GaiaException {
        GaiaRequest request = chain.request();
        Context context = request.getContext();
        // getContext throws reason 2 when no reference exists; a reference whose context has been
        // collected is caught here instead, as reason 1.
        if (context == null) {
            throw new GaiaException(1);
        }
        // An explicit destination skips all route matching, and with it the router start mark and
        // cost log.
        if (request.destination != null) {
            return chain.proceed2(request);
        }
        Map<String, Route> pathRouteMaps = RouterRegistry.getPathRoutes();
        Map<String, Route> folderRouteMaps = RouterRegistry.getUriRoutes();
        Uri uri = request.uri;
        String url = uri != null ? uri.toString() : null;
        boolean isMatchedRoute = false;
        if (pathRouteMaps == null && folderRouteMaps == null) {
            throw new GaiaException(String.format(
                    "Router has not been initialized, please call %s.init() first.",
                    RouterRegistry.class.getSimpleName()), 3);
        }
        Map<String, Route> nameRouteMaps = RouterRegistry.getNameRoutes();
        RouterTrace routerTrace = request.trace;
        if (routerTrace != null) {
            routerTrace.markRouterStart();
        }
        // KLPN 路由优先，按名字获取路由
        if (uri != null && !TextUtils.isEmpty(uri.getQueryParameter("klpn"))) {
            String klpn = uri.getQueryParameter("klpn");
            // Only an exact registered name counts; a klpn with no such name falls through to the
            // path and URL matching below. A klpn match is used as is, without A/B substitution.
            if (nameRouteMaps.containsKey(klpn)) {
                isMatchedRoute = true;
                Route route = nameRouteMaps.get(klpn);
                request = request.rebuild().withRoute(route).build();

                if (routerTrace != null) {
                    routerTrace.putExtra("klpnMatch", "true");
                }
            }
        }

        String folder = uri != null ? uri.getPath() : null;
        // 特殊路由匹配
        if (!isMatchedRoute && !TextUtils.isEmpty(folder)) {
            // The lock is on this interceptor instance, so it serializes only threads sharing the
            // same instance.
            synchronized (this) {
                for (Map.Entry<String, Route> entry : folderRouteMaps.entrySet()) {
                    // Substring test: a path of /shop/detail/7 matches a key /detail; among
                    // several matching keys, the first in the map's iteration order wins.
                    if (folder.contains(entry.getKey())) {
                        isMatchedRoute = true;

                        Route route = entry.getValue();
                        // AB检验对齐
                        Route abRoute = findAbTestRoute(route.abTestModule(), routerTrace);
                        if (abRoute != null) {
                            route = abRoute;
                        }

                        request = request.rebuild().withRoute(route).build();

                        if (routerTrace != null) {
                            routerTrace.putExtra("urlPartMatch", "true");
                        }
                        break;
                    }
                }
            }
        }

        // route 路由匹配
        if (!isMatchedRoute && !TextUtils.isEmpty(url)) {
            synchronized (this) {
                for (Map.Entry<String, Route> entry : pathRouteMaps.entrySet()) {
                    // The regex is tested against the whole URL string, query included, not just
                    // the path.
                    if (IntentUtils.matchesRegex(url, entry.getKey())) {
                        isMatchedRoute = true;

                        Route route = entry.getValue();
                        // AB检验对齐
                        Route abRoute = findAbTestRoute(route.abTestModule(), routerTrace);
                        if (abRoute != null) {
                            route = abRoute;
                        }

                        request = request.rebuild().withRoute(route).build();
                        if (routerTrace != null) {
                            routerTrace.putExtra("routerMatch", "true");
                        }

                        break;
                    }
                }
            }
        }

        if (routerTrace != null) {
            routerTrace.logRouterCost();
        }
        // The request forwarded carries the matched route, if any; only a match replaces the
        // incoming request.
        return chain.proceed2(request);
    }

    /**
     * Scans all routes for one sharing the given module whose own abTestValue equals the value the
     * interceptor factory returns for that module. For example, module "home" with a factory
     * answer of "B" selects the route tagged home/B. Returns null when there is no factory, the
     * module is empty or nothing matches.
     */
    public final Route findAbTestRoute(String abTestModule, RouterTrace routerTrace) {
        if (RouterRegistry.interceptorFactory != null && !TextUtils.isEmpty(abTestModule)) {
            // AB检验对齐
            List<Route> allRoutes = RouterRegistry.getAllRoutes();
            if (allRoutes != null && allRoutes.size() > 0) {
                for (Route item : allRoutes) {
                    if (abTestModule.equals(item.abTestModule())) {
                        String abTestValue = RouterRegistry.interceptorFactory.transform("routerABTest",
                            item.abTestModule(), "abTestValue");
                        if (StringHelper.isNotEmpty(abTestValue) &&
                            abTestValue.equals(item.abTestValue())) {
                            if (routerTrace != null) {
                                routerTrace.putExtra("abTestModule", abTestModule);
                                routerTrace.putExtra("abTestValue", abTestValue);
                            }

                            return item;
                        }
                    }
                }
            }
        }

        return null;
    }

    @Override
    public GaiaResponse intercept2(Chain chain) throws GaiaException {
        return routeRequest(chain);
    }
}
