/*
 * Registers page routes into a caller-supplied map, keyed by whatever RouteFactory.pageKey returns
 * for each page class. Each entry runs the same two steps: derive the key from the class, then
 * store a route that RouteFactory.create builds from that same key, the constant 0 and the class.
 * Nineteen classes are registered, one after another, in a fixed order. The method only adds to
 * the map and returns nothing, so the caller owns the map and decides when to fill it.
 */
package com.quanoto.core.center.router.result;

import com.quanoto.core.center.router.RouterLoader;
import com.quanoto.core.center.router.factory.RouteFactory;
import com.quanoto.core.center.router.model.Route;
import com.quanoto.modules.activity.ActivityDetailActivity;
import com.quanoto.modules.albums.label.LabelDetailActivity;
import com.quanoto.modules.answer.myAnswer.MyQuestionAndAnswerActivity;
import com.quanoto.modules.auth.activity.CPSCertificationActivity;
import com.quanoto.modules.auth.activity.CertificatedNameActivity;
import com.quanoto.modules.brands.branddetail.ui.BrandDetailActivity;
import com.quanoto.modules.cart.CartContainerActivity;
import com.quanoto.modules.coupon.activity.CouponGoodsActivity;
import com.quanoto.modules.customer.activity.CustomerAssistantActivity;
import com.quanoto.modules.debugpanel.WeexDebugActivity;
import com.quanoto.modules.discovery.NewDiscoverySetActivity;
import com.quanoto.modules.netlive.activity.LiveRoomActivity;
import com.quanoto.modules.order.activity.LogisticsActivity;
import com.quanoto.modules.packages.activity.PackageListActivity;
import com.quanoto.modules.personalcenter.page.userinfo.MyHobbiesActivity;
import com.quanoto.modules.personalcenter.page.userinfo.PersonalInfoActivity;
import com.quanoto.modules.search.SearchActivity;
import com.quanoto.modules.seeding.idea.IdeaDetailActivity;
import com.quanoto.modules.weex.WeexActivity;

import java.util.Map;

/**
 * 路由表生成
 *
 */
public class RouterGenerator implements RouterLoader {

    /**
     * 将各页面的路由注册到 routeMap
     *
     * @param routeMap
     */
    @Override
    public void loadRouter(Map<String, Route> routeMap) {
        // One local is reused for every entry, so each key must be stored before the next line
        // overwrites it.
        String key;

        // Concatenating with an empty string turns the pageKey result into a String whatever its
        // type; a null result would become the text "null" instead of a null key.
        key = "" + RouteFactory.pageKey(ActivityDetailActivity.class);
        // Map.put replaces any earlier value, so if two classes produced the same key, the later
        // registration would win silently.
        routeMap.put(key, RouteFactory.create(key, 0, ActivityDetailActivity.class));
        key = "" + RouteFactory.pageKey(LabelDetailActivity.class);
        routeMap.put(key, RouteFactory.create(key, 0, LabelDetailActivity.class));
        key = "" + RouteFactory.pageKey(MyQuestionAndAnswerActivity.class);
        routeMap.put(key, RouteFactory.create(key, 0, MyQuestionAndAnswerActivity.class));
        key = "" + RouteFactory.pageKey(CertificatedNameActivity.class);
        routeMap.put(key, RouteFactory.create(key, 0, CertificatedNameActivity.class));
        key = "" + RouteFactory.pageKey(CPSCertificationActivity.class);
        routeMap.put(key, RouteFactory.create(key, 0, CPSCertificationActivity.class));
        key = "" + RouteFactory.pageKey(BrandDetailActivity.class);
        routeMap.put(key, RouteFactory.create(key, 0, BrandDetailActivity.class));
        key = "" + RouteFactory.pageKey(CartContainerActivity.class);
        routeMap.put(key, RouteFactory.create(key, 0, CartContainerActivity.class));
        key = "" + RouteFactory.pageKey(CouponGoodsActivity.class);
        routeMap.put(key, RouteFactory.create(key, 0, CouponGoodsActivity.class));
        key = "" + RouteFactory.pageKey(CustomerAssistantActivity.class);
        routeMap.put(key, RouteFactory.create(key, 0, CustomerAssistantActivity.class));
        key = "" + RouteFactory.pageKey(WeexDebugActivity.class);
        routeMap.put(key, RouteFactory.create(key, 0, WeexDebugActivity.class));
        key = "" + RouteFactory.pageKey(NewDiscoverySetActivity.class);
        routeMap.put(key, RouteFactory.create(key, 0, NewDiscoverySetActivity.class));
        key = "" + RouteFactory.pageKey(LiveRoomActivity.class);
        routeMap.put(key, RouteFactory.create(key, 0, LiveRoomActivity.class));
        key = "" + RouteFactory.pageKey(LogisticsActivity.class);
        routeMap.put(key, RouteFactory.create(key, 0, LogisticsActivity.class));
        key = "" + RouteFactory.pageKey(PackageListActivity.class);
        routeMap.put(key, RouteFactory.create(key, 0, PackageListActivity.class));
        key = "" + RouteFactory.pageKey(MyHobbiesActivity.class);
        routeMap.put(key, RouteFactory.create(key, 0, MyHobbiesActivity.class));
        key = "" + RouteFactory.pageKey(PersonalInfoActivity.class);
        routeMap.put(key, RouteFactory.create(key, 0, PersonalInfoActivity.class));
        key = "" + RouteFactory.pageKey(SearchActivity.class);
        routeMap.put(key, RouteFactory.create(key, 0, SearchActivity.class));
        key = "" + RouteFactory.pageKey(IdeaDetailActivity.class);
        routeMap.put(key, RouteFactory.create(key, 0, IdeaDetailActivity.class));
        // Last registration; a new page needs its own key-and-put pair here, keeping the key
        // passed to create equal to the map key.
        key = "" + RouteFactory.pageKey(WeexActivity.class);
        routeMap.put(key, RouteFactory.create(key, 0, WeexActivity.class));
    }

}
