/*
 * Registers the web test container both under a regex key that matches its page URLs or its class
 * pattern and under the alias klwvtestcontainer. Neither route requires any permission.
 */
package com.quanoto.annotation.provider.result;

import com.quanoto.annotation.model.Route;
import com.quanoto.annotation.provider.RouterProvider;
import com.quanoto.annotation.utils.RouteBuilder;
import com.quanoto.klweb.wv.KLWVTestContainer;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;
import java.util.Map;

public class RouterGenerator_klweb implements RouterProvider {

    static {
        ReportUtil.addClassCallTime(352889);
        ReportUtil.addClassCallTime(1981469415);
    }

    @Override
    public void loadRouter(Map<String, Route> routes, Map<String, Route> aliasRoutes, Map<String, Route> pathRoutes, List<Route> allRoutes) {
        // Two alternatives: a URL with an https, http, kaola or native scheme, an optional pre.
        // prefix, at most one word-or-hyphen label, the fixed domain with an optional .hk suffix
        // and the path klwvtestcontainer.html; or the class pattern.
        String routerKey = "((https|http|kaola|native)://(pre\\.)?([\\w-]+\\.)?kaola\\.com(\\.hk)?/klwvtestcontainer\\.html)|("
                + RouteBuilder.classPattern(KLWVTestContainer.class) + ")";
        routes.put(routerKey, RouteBuilder.createRoute(routerKey, false, null, KLWVTestContainer.class));
        aliasRoutes.put("klwvtestcontainer", RouteBuilder.createRoute("useless", false, null, KLWVTestContainer.class));
    }
}
