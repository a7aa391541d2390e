/*
 * Registers the cart container under one URL pattern and under the name cartPage; both routes pass
 * true for the boolean flag. pathMap and listMap stay as passed.
 */
package com.quanoto.annotation.provider.result;

import com.quanoto.annotation.model.Route;
import com.quanoto.annotation.provider.RouterProvider;
import com.quanoto.annotation.utils.RouteBuilder;
import com.quanoto.modules.cart.CartContainerActivity;

import java.util.List;
import java.util.Map;

public class RouterGenerator_cart implements RouterProvider {
    @Override
    public void loadRouter(Map<String, Route> urlMap, Map<String, Route> nameMap, Map<String, Route> pathMap, List<Route> listMap) {
        {
            String regex = "((https|http|kaola|native)://(pre\\.)?([\\w-]+\\.)?kaola\\.com(\\.hk)?/cart)|("+ RouteBuilder.toNativeUrl(CartContainerActivity.class) +")";
            urlMap.put(regex, RouteBuilder.createRouteWithoutExtras(regex, 0, true, null, CartContainerActivity.class, "", ""));
        }
        {
            nameMap.put("cartPage", RouteBuilder.createRouteWithoutExtras("useless", 0, true, null, CartContainerActivity.class, "", ""));
        }

    }
}
