/*
 * Registers the search, category, brand and classification screens. Each page gets a URL-keyed
 * Route in urlRouteMap and one or more Routes built with "useless" as their URL in nameRouteMap.
 * Some URL keys are bare native URLs; others are regular expressions that also accept web
 * addresses. The search activity is the only one reachable under two names. regRouteMap and
 * introduceRoutes are not written.
 */
package com.quanoto.annotation.provider.result;

import com.quanoto.annotation.model.Route;
import com.quanoto.annotation.provider.RouterProvider;
import com.quanoto.annotation.utils.RouteBuilder;
import com.quanoto.modules.brands.branddetail.ui.BrandDetailActivity;
import com.quanoto.modules.brands.branddetail.ui.BrandDetailSearchActivity;
import com.quanoto.modules.brands.brandlist.BrandsListActivity;
import com.quanoto.modules.brands.feeds.BrandFeedsActivity;
import com.quanoto.modules.classify.ClassifyContainerActivity;
import com.quanoto.modules.search.SearchActivity;
import com.quanoto.modules.search.key.SearchKeyActivity;

import java.util.List;
import java.util.Map;

public class RouterGenerator_search implements RouterProvider {

    @Override
    public void loadRouter(Map<String, Route> urlRouteMap, Map<String, Route> nameRouteMap, Map<String, Route> regRouteMap, List<Route> introduceRoutes) {
        // The web branch accepts three path forms after the host. The first is /goods/search.html.
        // The second is /category/<digits>/<digits>.html, and since [0-9]* also allows zero
        // digits, both "/category/12/345.html" and "/category//.html" fit. The third is
        // /brandSearch*, where the star repeats only the final h.
        String searchUrl = "((https|http|kaola|native)://(pre\\.)?([\\w-]+\\.)?kaola\\.com(\\.hk)?(/goods/search\\.html|/category/[0-9]*/[0-9]*\\.html|/brandSearch*))|("+RouteBuilder.toNativeUrl(SearchActivity.class)+")";
        Route searchUrlRoute = RouteBuilder.createRouteWithoutExtras(searchUrl, 0, false, null, SearchActivity.class, "","");
        urlRouteMap.put(searchUrl, searchUrlRoute);
        Route searchNameRoute = RouteBuilder.createRouteWithoutExtras("useless", 0, false, null, SearchActivity.class, "","");
        nameRouteMap.put("searchPage", searchNameRoute);
        // categoryPage is a second name for the same activity, with its own Route object built
        // from identical arguments to searchPage's.
        Route categoryNameRoute = RouteBuilder.createRouteWithoutExtras("useless", 0, false, null, SearchActivity.class, "","");
        nameRouteMap.put("categoryPage", categoryNameRoute);
        // The brand list, brand feeds and brand detail search pages that follow are keyed by
        // native URL alone, each with one name route.
        String brandsListUrl = RouteBuilder.toNativeUrl(BrandsListActivity.class);
        Route brandsListUrlRoute = RouteBuilder.createRouteWithoutExtras(brandsListUrl, 0, false, null, BrandsListActivity.class, "","");
        urlRouteMap.put(brandsListUrl, brandsListUrlRoute);
        Route brandsListNameRoute = RouteBuilder.createRouteWithoutExtras("useless", 0, false, null, BrandsListActivity.class, "","");
        nameRouteMap.put("brandListPage", brandsListNameRoute);
        String brandFeedsUrl = RouteBuilder.toNativeUrl(BrandFeedsActivity.class);
        Route brandFeedsUrlRoute = RouteBuilder.createRouteWithoutExtras(brandFeedsUrl, 0, false, null, BrandFeedsActivity.class, "","");
        urlRouteMap.put(brandFeedsUrl, brandFeedsUrlRoute);
        Route brandFeedsNameRoute = RouteBuilder.createRouteWithoutExtras("useless", 0, false, null, BrandFeedsActivity.class, "","");
        nameRouteMap.put("brandDynamicPage", brandFeedsNameRoute);
        String brandDetailSearchUrl = RouteBuilder.toNativeUrl(BrandDetailSearchActivity.class);
        Route brandDetailSearchUrlRoute = RouteBuilder.createRouteWithoutExtras(brandDetailSearchUrl, 0, false, null, BrandDetailSearchActivity.class, "","");
        urlRouteMap.put(brandDetailSearchUrl, brandDetailSearchUrlRoute);
        Route brandDetailSearchNameRoute = RouteBuilder.createRouteWithoutExtras("useless", 0, false, null, BrandDetailSearchActivity.class, "","");
        nameRouteMap.put("brandDetailSearchPage", brandDetailSearchNameRoute);
        // The brand detail pattern accepts three paths. The first is /brand.html, with or without
        // a leading /native, for example "/native/brand.html". The second is /brand/<digits>.html,
        // such as "/brand/42.html". The third is /brand/fromSearchStrollShop/<digits>.html. \d+
        // requires at least one digit, so "/brand/.html" does not match.
        String brandDetailUrl = "((https|http|kaola|native)://(pre\\.)?([\\w-]+\\.)?kaola\\.com(\\.hk)?((/native)?/brand\\.html|/brand/\\d+\\.html|/brand/fromSearchStrollShop/\\d+\\.html))|("+RouteBuilder.toNativeUrl(BrandDetailActivity.class)+")";
        Route brandDetailUrlRoute = RouteBuilder.createRouteWithoutExtras(brandDetailUrl, 0, false, null, BrandDetailActivity.class, "","");
        urlRouteMap.put(brandDetailUrl, brandDetailUrlRoute);
        Route brandDetailNameRoute = RouteBuilder.createRouteWithoutExtras("useless", 0, false, null, BrandDetailActivity.class, "","");
        nameRouteMap.put("brandPage", brandDetailNameRoute);
        // Path /search/key.html, with the same scheme, prefix, subdomain and ".hk" options as the
        // search pattern.
        String searchKeyUrl = "((https|http|kaola|native)://(pre\\.)?([\\w-]+\\.)?kaola\\.com(\\.hk)?/search/key\\.html)|("+RouteBuilder.toNativeUrl(SearchKeyActivity.class)+")";
        Route searchKeyUrlRoute = RouteBuilder.createRouteWithoutExtras(searchKeyUrl, 0, false, null, SearchKeyActivity.class, "","");
        urlRouteMap.put(searchKeyUrl, searchKeyUrlRoute);
        Route searchKeyNameRoute = RouteBuilder.createRouteWithoutExtras("useless", 0, false, null, SearchKeyActivity.class, "","");
        nameRouteMap.put("searchKeyPage", searchKeyNameRoute);
        // Native URL only, registered under the name classifyPage.
        String classifyUrl = RouteBuilder.toNativeUrl(ClassifyContainerActivity.class);
        Route classifyUrlRoute = RouteBuilder.createRouteWithoutExtras(classifyUrl, 0, false, null, ClassifyContainerActivity.class, "","");
        urlRouteMap.put(classifyUrl, classifyUrlRoute);
        Route classifyNameRoute = RouteBuilder.createRouteWithoutExtras("useless", 0, false, null, ClassifyContainerActivity.class, "","");
        nameRouteMap.put("classifyPage", classifyNameRoute);
    }
}
