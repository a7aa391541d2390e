package com.quanoto.annotation.provider.result;

import com.quanoto.annotation.model.Route;
import com.quanoto.annotation.provider.RouterProvider;
import com.quanoto.annotation.utils.RouteBuilder;
import com.quanoto.order.cainiaoimpl.LogisticDetailQuanotoActivity;

import java.util.List;
import java.util.Map;

public class RouterGenerator_logistic implements RouterProvider {
    @Override
    public void loadRouter(Map<String, Route> urlMap, Map<String, Route> nameMap, Map<String, Route> pathMap, List<Route> listMap) {
        {
            // The logistics page is matched by web URL or native URL. The true boolean is repeated
            // on the named entry below.
            String regex = "((https|http|kaola|native)://(pre\\.)?([\\w-]+\\.)?kaola\\.com(\\.hk)?/order/newlogistic\\.html)|("+ RouteBuilder.toNativeUrl(LogisticDetailQuanotoActivity.class) +")";
            urlMap.put(regex, RouteBuilder.createRouteWithoutExtras(regex, 0, true, null, LogisticDetailQuanotoActivity.class, "", ""));
        }
        {
            nameMap.put("newlogistic", RouteBuilder.createRouteWithoutExtras("useless", 0, true, null, LogisticDetailQuanotoActivity.class, "", ""));
        }

    }
}
