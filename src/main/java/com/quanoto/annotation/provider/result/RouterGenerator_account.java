/*
 * Registers the account module's three pages in the caller's route maps. Each page gets one urlMap
 * entry, keyed by the same pattern string that is passed into its route, and one nameMap entry
 * under a page name. Only the account-management key also accepts web URLs; the other two use just
 * their activity's native URL. pathMap and listMap are left as passed.
 */
package com.quanoto.annotation.provider.result;

import com.quanoto.annotation.model.Route;
import com.quanoto.annotation.provider.RouterProvider;
import com.quanoto.annotation.utils.RouteBuilder;
import com.quanoto.modules.account.bind.activity.VerifyBusinessPhoneActivity;
import com.quanoto.modules.account.personal.activity.AccountManageActivity;
import com.quanoto.modules.account.personal.activity.MyPhoneActivity;

import java.util.List;
import java.util.Map;

public class RouterGenerator_account implements RouterProvider {
    @Override
    public void loadRouter(Map<String, Route> urlMap, Map<String, Route> nameMap, Map<String, Route> pathMap, List<Route> listMap) {
        {
            // Matches the web page over the http, https, quanoto or native scheme, with optional
            // "pre.", subdomain and ".hk" parts. It also matches the activity's own native URL.
            String regex = "((https|http|kaola|native)://(pre\\.)?([\\w-]+\\.)?kaola\\.com(\\.hk)?/app/accountmanager\\.html)|("+ RouteBuilder.toNativeUrl(AccountManageActivity.class) +")";
            // The account-management URL and name routes pass true for the boolean flag, while
            // both phone pages below pass false.
            urlMap.put(regex, RouteBuilder.createRouteWithoutExtras(regex, 0, true, null, AccountManageActivity.class, "", ""));
        }
        {
            // Lookup by this page name reaches the same activity as the URL entry above.
            nameMap.put("accountManagePage", RouteBuilder.createRouteWithoutExtras("useless", 0, true, null, AccountManageActivity.class, "", ""));
        }
        {
            String regex = RouteBuilder.toNativeUrl(MyPhoneActivity.class);
            // Only the native URL of the activity matches this key; no web page maps here.
            urlMap.put(regex, RouteBuilder.createRouteWithoutExtras(regex, 0, false, null, MyPhoneActivity.class, "", ""));
        }
        {
            nameMap.put("mobNoRegisterPage", RouteBuilder.createRouteWithoutExtras("useless", 0, false, null, MyPhoneActivity.class, "", ""));
        }
        {
            String regex = RouteBuilder.toNativeUrl(VerifyBusinessPhoneActivity.class);
            urlMap.put(regex, RouteBuilder.createRouteWithoutExtras(regex, 0, false, null, VerifyBusinessPhoneActivity.class, "", ""));
        }
        {
            nameMap.put("activityBindVerifyingPage", RouteBuilder.createRouteWithoutExtras("useless", 0, false, null, VerifyBusinessPhoneActivity.class, "", ""));
        }

    }
}
