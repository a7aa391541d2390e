/*
 * Registers the order, after-sale and coupon screens by filling the maps the caller passes in. For
 * each page, loadRouter builds a Route keyed by its URL string in urlRouteMap and, for every page
 * here, a second Route keyed by a page name in nameRouteMap; that second Route gets the literal
 * "useless" as its URL argument. The regRouteMap and introduceRoutes parameters are never written.
 * Map.put replaces any existing value, so if a key is already present, or another provider later
 * puts the same key, the last put wins.
 */
package com.quanoto.annotation.provider.result;

import com.quanoto.aftersale.activity.AfterSaleChooseTypeActivity;
import com.quanoto.aftersale.activity.AfterSaleOrdersActivity;
import com.quanoto.aftersale.activity.AfterSaleStateActivity;
import com.quanoto.aftersale.activity.ReturnGoodsActivity;
import com.quanoto.annotation.model.Route;
import com.quanoto.annotation.provider.RouterProvider;
import com.quanoto.annotation.utils.RouteBuilder;
import com.quanoto.coupon.activity.CouponActivity;
import com.quanoto.order.activity.NewLogisticsActivity;
import com.quanoto.order.activity.OrderListActivity;
import com.quanoto.order.activity.OrderSearchResultActivity;
import com.quanoto.ultron.order.OrderDetailDynamicContainerActivity;

import java.util.List;
import java.util.Map;

/**
 * The class has no fields, so calling loadRouter again simply puts the same keys again with newly
 * built Route objects.
 */
public class RouterGenerator_order implements RouterProvider {

    @Override
    public void loadRouter(Map<String, Route> urlRouteMap, Map<String, Route> nameRouteMap, Map<String, Route> regRouteMap, List<Route> introduceRoutes) {
        // The URL is computed once and used both as the Route's URL argument and as the map key,
        // so the stored URL and its lookup key are the same string.
        String couponUrl = RouteBuilder.toNativeUrl(CouponActivity.class);
        // The third argument is true here and for the order detail page, and false for every other
        // page in this file; all routes here pass 0, no permission array and two empty strings.
        Route couponUrlRoute = RouteBuilder.createRouteWithoutExtras(couponUrl, 0, true, null, CouponActivity.class, "","");
        urlRouteMap.put(couponUrl, couponUrlRoute);
        // This Route differs from the URL one only in its "useless" URL argument; the page name on
        // the next line is the key that identifies it in nameRouteMap.
        Route couponNameRoute = RouteBuilder.createRouteWithoutExtras("useless", 0, true, null, CouponActivity.class, "","");
        nameRouteMap.put("myCouponPage", couponNameRoute);
        String returnGoodsUrl = RouteBuilder.toNativeUrl(ReturnGoodsActivity.class);
        Route returnGoodsUrlRoute = RouteBuilder.createRouteWithoutExtras(returnGoodsUrl, 0, false, null, ReturnGoodsActivity.class, "","");
        urlRouteMap.put(returnGoodsUrl, returnGoodsUrlRoute);
        Route returnGoodsNameRoute = RouteBuilder.createRouteWithoutExtras("useless", 0, false, null, ReturnGoodsActivity.class, "","");
        nameRouteMap.put("refundProcessPage", returnGoodsNameRoute);
        String afterSaleStateUrl = RouteBuilder.toNativeUrl(AfterSaleStateActivity.class);
        Route afterSaleStateUrlRoute = RouteBuilder.createRouteWithoutExtras(afterSaleStateUrl, 0, false, null, AfterSaleStateActivity.class, "","");
        urlRouteMap.put(afterSaleStateUrl, afterSaleStateUrlRoute);
        Route afterSaleStateNameRoute = RouteBuilder.createRouteWithoutExtras("useless", 0, false, null, AfterSaleStateActivity.class, "","");
        nameRouteMap.put("refundPage", afterSaleStateNameRoute);
        String afterSaleChooseTypeUrl = RouteBuilder.toNativeUrl(AfterSaleChooseTypeActivity.class);
        Route afterSaleChooseTypeUrlRoute = RouteBuilder.createRouteWithoutExtras(afterSaleChooseTypeUrl, 0, false, null, AfterSaleChooseTypeActivity.class, "","");
        urlRouteMap.put(afterSaleChooseTypeUrl, afterSaleChooseTypeUrlRoute);
        Route afterSaleChooseTypeNameRoute = RouteBuilder.createRouteWithoutExtras("useless", 0, false, null, AfterSaleChooseTypeActivity.class, "","");
        nameRouteMap.put("afterSaleChooseType", afterSaleChooseTypeNameRoute);
        String afterSaleOrdersUrl = "((https|http|kaola|native)://(pre\\.)?([\\w-]+\\.)?kaola\\.com(\\.hk)?/aftersale/apply\\.html)|("+RouteBuilder.toNativeUrl(AfterSaleOrdersActivity.class)+")";
        Route afterSaleOrdersUrlRoute = RouteBuilder.createRouteWithoutExtras(afterSaleOrdersUrl, 0, false, null, AfterSaleOrdersActivity.class, "","");
        urlRouteMap.put(afterSaleOrdersUrl, afterSaleOrdersUrlRoute);
        Route afterSaleOrdersNameRoute = RouteBuilder.createRouteWithoutExtras("useless", 0, false, null, AfterSaleOrdersActivity.class, "","");
        nameRouteMap.put("afterSaleListPage", afterSaleOrdersNameRoute);
        // Same shape as the after-sale key. Only the path /search/result/search.html selects the
        // order search result screen.
        String orderSearchResultUrl = "((https|http|kaola|native)://(pre\\.)?([\\w-]+\\.)?kaola\\.com(\\.hk)?/search/result/search\\.html)|("+RouteBuilder.toNativeUrl(OrderSearchResultActivity.class)+")";
        Route orderSearchResultUrlRoute = RouteBuilder.createRouteWithoutExtras(orderSearchResultUrl, 0, false, null, OrderSearchResultActivity.class, "","");
        urlRouteMap.put(orderSearchResultUrl, orderSearchResultUrlRoute);
        Route orderSearchResultNameRoute = RouteBuilder.createRouteWithoutExtras("useless", 0, false, null, OrderSearchResultActivity.class, "","");
        nameRouteMap.put("orderSearchPage", orderSearchResultNameRoute);
        // Same shape again with path /order/detail.html. Both routes for this page pass true as
        // the third argument, as the coupon routes do.
        String orderDetailUrl = "((https|http|kaola|native)://(pre\\.)?([\\w-]+\\.)?kaola\\.com(\\.hk)?/order/detail\\.html)|("+RouteBuilder.toNativeUrl(OrderDetailDynamicContainerActivity.class)+")";
        Route orderDetailUrlRoute = RouteBuilder.createRouteWithoutExtras(orderDetailUrl, 0, true, null, OrderDetailDynamicContainerActivity.class, "","");
        urlRouteMap.put(orderDetailUrl, orderDetailUrlRoute);
        Route orderDetailNameRoute = RouteBuilder.createRouteWithoutExtras("useless", 0, true, null, OrderDetailDynamicContainerActivity.class, "","");
        nameRouteMap.put("orderDetailPage", orderDetailNameRoute);
        // The tracking path /order/track.html shares the /order/ prefix with the detail pattern.
        // Both patterns end in a literal file name, so neither path matches the other pattern.
        String logisticsUrl = "((https|http|kaola|native)://(pre\\.)?([\\w-]+\\.)?kaola\\.com(\\.hk)?/order/track\\.html)|("+RouteBuilder.toNativeUrl(NewLogisticsActivity.class)+")";
        Route logisticsUrlRoute = RouteBuilder.createRouteWithoutExtras(logisticsUrl, 0, false, null, NewLogisticsActivity.class, "","");
        urlRouteMap.put(logisticsUrl, logisticsUrlRoute);
        Route logisticsNameRoute = RouteBuilder.createRouteWithoutExtras("useless", 0, false, null, NewLogisticsActivity.class, "","");
        // The name key starts with a capital L, unlike the other names here; map keys are compared
        // with equals, so lookups must use this exact case.
        nameRouteMap.put("LogisticsTrackPage", logisticsNameRoute);
        String orderListUrl = "((https|http|kaola|native)://(pre\\.)?([\\w-]+\\.)?kaola\\.com(\\.hk)?/orders\\.html)|("+RouteBuilder.toNativeUrl(OrderListActivity.class)+")";
        Route orderListUrlRoute = RouteBuilder.createRouteWithoutExtras(orderListUrl, 0, false, null, OrderListActivity.class, "","");
        urlRouteMap.put(orderListUrl, orderListUrlRoute);
        Route orderListNameRoute = RouteBuilder.createRouteWithoutExtras("useless", 0, false, null, OrderListActivity.class, "","");
        nameRouteMap.put("myOrderPage", orderListNameRoute);
    }
}
