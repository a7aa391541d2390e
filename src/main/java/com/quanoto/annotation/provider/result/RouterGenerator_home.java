/*
 * Registers the main screen and a test wrapper page in the caller's route maps. MainActivity gets
 * one native-URL entry and nine page names, so the home, cart, discovery, category, personal, wow,
 * buy-it and today-sale tab names all open the same activity. The wrapper test page is keyed by a
 * relative path and by a name, with no urlMap entry.
 */
package com.quanoto.annotation.provider.result;

import com.quanoto.annotation.model.Route;
import com.quanoto.annotation.provider.RouterProvider;
import com.quanoto.annotation.utils.RouteBuilder;
import com.quanoto.modules.debugpanel.WrapperTestActivity;
import com.quanoto.modules.main.controller.MainActivity;

import java.util.List;
import java.util.Map;

public class RouterGenerator_home implements RouterProvider {
    @Override
    public void loadRouter(Map<String, Route> urlMap, Map<String, Route> nameMap, Map<String, Route> pathMap, List<Route> listMap) {
        {
            // A scheme-less relative path key in pathMap; only this key and the name below reach
            // the wrapper page.
            String path = "test/test.html";
            pathMap.put(path, RouteBuilder.createRouteWithoutExtras(path, 0, false, null, WrapperTestActivity.class, "", ""));
        }
        {
            nameMap.put("wrapTestPage", RouteBuilder.createRouteWithoutExtras("useless", 0, false, null, WrapperTestActivity.class, "", ""));
        }
        {
            String regex = RouteBuilder.toNativeUrl(MainActivity.class);
            urlMap.put(regex, RouteBuilder.createRouteWithoutExtras(regex, 0, false, null, MainActivity.class, "", ""));
        }
        {
            nameMap.put("homePage", RouteBuilder.createRouteWithoutExtras("useless", 0, false, null, MainActivity.class, "", ""));
        }
        {
            // cartPageTab opens MainActivity here, whereas the cart module's cartPage name opens
            // the cart container activity.
            nameMap.put("cartPageTab", RouteBuilder.createRouteWithoutExtras("useless", 0, false, null, MainActivity.class, "", ""));
        }
        {
            nameMap.put("discoveryTabPage", RouteBuilder.createRouteWithoutExtras("useless", 0, false, null, MainActivity.class, "", ""));
        }
        {
            nameMap.put("categoryTabPage", RouteBuilder.createRouteWithoutExtras("useless", 0, false, null, MainActivity.class, "", ""));
        }
        {
            nameMap.put("personalPage", RouteBuilder.createRouteWithoutExtras("useless", 0, false, null, MainActivity.class, "", ""));
        }
        {
            nameMap.put("wowPage", RouteBuilder.createRouteWithoutExtras("useless", 0, false, null, MainActivity.class, "", ""));
        }
        {
            // wowPage and wowPage2 are separate keys for the same activity, so either name
            // resolves.
            nameMap.put("wowPage2", RouteBuilder.createRouteWithoutExtras("useless", 0, false, null, MainActivity.class, "", ""));
        }
        {
            nameMap.put("buyItPage", RouteBuilder.createRouteWithoutExtras("useless", 0, false, null, MainActivity.class, "", ""));
        }
        {
            nameMap.put("todaySaleTabPage", RouteBuilder.createRouteWithoutExtras("useless", 0, false, null, MainActivity.class, "", ""));
        }

    }
}
