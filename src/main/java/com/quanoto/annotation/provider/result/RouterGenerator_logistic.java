/*
 * Registers the logistics detail page, an activity from an imported logistics library, under a web
 * pattern for /order/newlogistic.html plus its native URL. It is also registered under the name
 * newlogistic, and both routes pass true as the boolean flag.
 */
package com.quanoto.annotation.provider.result;

import com.quanoto.annotation.model.Route;
import com.quanoto.annotation.provider.RouterProvider;
import com.quanoto.annotation.utils.RouteBuilder;
import com.taobao.cainiao.logistic.ui.view.LogisticDetailActivity;

import java.util.List;
import java.util.Map;

public class RouterGenerator_logistic implements RouterProvider {
    @Override
    public void loadRouter(Map<String, Route> urlMap, Map<String, Route> nameMap, Map<String, Route> pathMap, List<Route> listMap) {
        {
            String regex = "((https|http|kaola|native)://(pre\\.)?([\\w-]+\\.)?kaola\\.com(\\.hk)?/order/newlogistic\\.html)|("+ RouteBuilder.toNativeUrl(LogisticDetailActivity.class) +")";
            urlMap.put(regex, RouteBuilder.createRouteWithoutExtras(regex, 0, true, null, LogisticDetailActivity.class, "", ""));
        }
        {
            nameMap.put("newlogistic", RouteBuilder.createRouteWithoutExtras("useless", 0, true, null, LogisticDetailActivity.class, "", ""));
        }

    }
}
