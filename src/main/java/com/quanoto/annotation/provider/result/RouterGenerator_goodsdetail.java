/*
 * Registers the goods-detail module's buy layer, seeding list, video content and product pages in
 * the caller's route maps. The product page has the most entry points: a web pattern, two relative
 * paths in pathMap and the name productPage, all resolving to one activity. Besides their names,
 * the SKU and video pages are reachable by native URL only.
 */
package com.quanoto.annotation.provider.result;

import com.quanoto.annotation.model.Route;
import com.quanoto.annotation.provider.RouterProvider;
import com.quanoto.annotation.utils.RouteBuilder;
import com.quanoto.goodsdetail.GoodsDetailActivity;
import com.quanoto.seeding.MoreSeedingListActivity;
import com.quanoto.sku.SkuActivity;
import com.quanoto.video.VideoContentActivity;

import java.util.List;
import java.util.Map;

public class RouterGenerator_goodsdetail implements RouterProvider {
    @Override
    public void loadRouter(Map<String, Route> urlMap, Map<String, Route> nameMap, Map<String, Route> pathMap, List<Route> listMap) {
        {
            String regex = RouteBuilder.toNativeUrl(SkuActivity.class);
            urlMap.put(regex, RouteBuilder.createRouteWithoutExtras(regex, 0, false, null, SkuActivity.class, "", ""));
        }
        {
            nameMap.put("buyLayer", RouteBuilder.createRouteWithoutExtras("useless", 0, false, null, SkuActivity.class, "", ""));
        }
        {
            // Only the one web page moreseedingarticles.html maps to the seeding list, directly
            // after the host.
            String regex = "((https|http|kaola|native)://(pre\\.)?([\\w-]+\\.)?kaola\\.com(\\.hk)?/moreseedingarticles\\.html)|("+ RouteBuilder.toNativeUrl(MoreSeedingListActivity.class) +")";
            urlMap.put(regex, RouteBuilder.createRouteWithoutExtras(regex, 0, false, null, MoreSeedingListActivity.class, "", ""));
        }
        {
            nameMap.put("productExperienceListPage", RouteBuilder.createRouteWithoutExtras("useless", 0, false, null, MoreSeedingListActivity.class, "", ""));
        }
        {
            String regex = RouteBuilder.toNativeUrl(VideoContentActivity.class);
            urlMap.put(regex, RouteBuilder.createRouteWithoutExtras(regex, 0, false, null, VideoContentActivity.class, "", ""));
        }
        {
            nameMap.put("communityVedioContentPage", RouteBuilder.createRouteWithoutExtras("useless", 0, false, null, VideoContentActivity.class, "", ""));
        }
        {
            // The \d+ part accepts only a numeric id: /product/12345.html fits, while
            // /product/abc.html and /product/.html do not.
            String regex = "((https|http|kaola|native)://(pre\\.)?([\\w-]+\\.)?kaola\\.com(\\.hk)?/product/\\d+\\.html)|("+ RouteBuilder.toNativeUrl(GoodsDetailActivity.class) +")";
            urlMap.put(regex, RouteBuilder.createRouteWithoutExtras(regex, 0, false, null, GoodsDetailActivity.class, "", ""));
        }
        {
            // Two pathMap keys with different leading segments map to the same activity, so either
            // path prefix opens the product page.
            String path = "kl/goodsdetail/product";
            pathMap.put(path, RouteBuilder.createRouteWithoutExtras(path, 0, false, null, GoodsDetailActivity.class, "", ""));
        }
        {
            String path = "__aggregation/goodsdetail/product";
            pathMap.put(path, RouteBuilder.createRouteWithoutExtras(path, 0, false, null, GoodsDetailActivity.class, "", ""));
        }
        {
            nameMap.put("productPage", RouteBuilder.createRouteWithoutExtras("useless", 0, false, null, GoodsDetailActivity.class, "", ""));
        }

    }
}
