/*
 * Registers the after-sale evaluation page under its activity's native URL in urlMap and under the
 * name aftersaleEvaluatePage in nameMap. It has no web URL, no permissions and no true flag, and
 * pathMap and listMap stay as passed.
 */
package com.quanoto.annotation.provider.result;

import com.quanoto.annotation.model.Route;
import com.quanoto.annotation.provider.RouterProvider;
import com.quanoto.annotation.utils.RouteBuilder;
import com.quanoto.modules.customer.activity.AfterSaleEvaluateActivity;

import java.util.List;
import java.util.Map;

public class RouterGenerator_customer implements RouterProvider {
    @Override
    public void loadRouter(Map<String, Route> urlMap, Map<String, Route> nameMap, Map<String, Route> pathMap, List<Route> listMap) {
        {
            String regex = RouteBuilder.toNativeUrl(AfterSaleEvaluateActivity.class);
            urlMap.put(regex, RouteBuilder.createRouteWithoutExtras(regex, 0, false, null, AfterSaleEvaluateActivity.class, "", ""));
        }
        {
            nameMap.put("aftersaleEvaluatePage", RouteBuilder.createRouteWithoutExtras("useless", 0, false, null, AfterSaleEvaluateActivity.class, "", ""));
        }

    }
}
