/*
 * Registers the footprint, user-info and settings screens by adding Routes to the caller's maps.
 * Each page gets a URL-keyed Route in urlRouteMap. The key is either the bare native URL or a
 * regular expression that also accepts a web address. Most pages also get a Route under a page
 * name in nameRouteMap, built with "useless" as its URL. The shop-follow search and push settings
 * pages get only the URL entry. regRouteMap and introduceRoutes are not written.
 */
package com.quanoto.annotation.provider.result;

import com.quanoto.annotation.model.Route;
import com.quanoto.annotation.provider.RouterProvider;
import com.quanoto.annotation.utils.RouteBuilder;
import com.quanoto.modules.footprint.ui.FootprintSimilarGoodsActivity;
import com.quanoto.modules.footprint.ui.MyFootprintActivity;
import com.quanoto.modules.personalcenter.page.ShopFocusSearchActivity;
import com.quanoto.modules.personalcenter.page.account.PersonalAccountSecurityActivity;
import com.quanoto.modules.personalcenter.page.settings.AboutQuanotoActivity;
import com.quanoto.modules.personalcenter.page.settings.PermissionSettingActivity;
import com.quanoto.modules.personalcenter.page.settings.PrivacySettingsActivity;
import com.quanoto.modules.personalcenter.page.settings.PubshSettingActivity;
import com.quanoto.modules.personalcenter.page.userinfo.EvaluationActivity;
import com.quanoto.modules.personalcenter.page.userinfo.MyHobbiesActivity;

import java.util.List;
import java.util.Map;

public class RouterGenerator_personalcenter implements RouterProvider {

    @Override
    public void loadRouter(Map<String, Route> urlRouteMap, Map<String, Route> nameRouteMap, Map<String, Route> regRouteMap, List<Route> introduceRoutes) {
        // Keyed by the native URL alone, with no web-address alternative in the key.
        String similarGoodsUrl = RouteBuilder.toNativeUrl(FootprintSimilarGoodsActivity.class);
        Route similarGoodsUrlRoute = RouteBuilder.createRouteWithoutExtras(similarGoodsUrl, 0, false, null, FootprintSimilarGoodsActivity.class, "","");
        urlRouteMap.put(similarGoodsUrl, similarGoodsUrlRoute);
        Route similarGoodsNameRoute = RouteBuilder.createRouteWithoutExtras("useless", 0, false, null, FootprintSimilarGoodsActivity.class, "","");
        nameRouteMap.put("similarGoodsPage", similarGoodsNameRoute);
        // The key is a regular expression. One branch is a web address whose path is
        // /personal/evaluationPage.html, with optional "pre.", one optional word-or-hyphen
        // subdomain and optional ".hk". The other branch is the activity's native URL.
        String evaluationUrl = "((https|http|kaola|native)://(pre\\.)?([\\w-]+\\.)?kaola\\.com(\\.hk)?/personal/evaluationPage\\.html)|("+RouteBuilder.toNativeUrl(EvaluationActivity.class)+")";
        Route evaluationUrlRoute = RouteBuilder.createRouteWithoutExtras(evaluationUrl, 0, false, null, EvaluationActivity.class, "","");
        urlRouteMap.put(evaluationUrl, evaluationUrlRoute);
        Route evaluationNameRoute = RouteBuilder.createRouteWithoutExtras("useless", 0, false, null, EvaluationActivity.class, "","");
        nameRouteMap.put("evaluationPage", evaluationNameRoute);
        // Unlike the other paths here, /mine/followSearch has no .html suffix. No name route is
        // created for this page, so it appears only in urlRouteMap.
        String shopFocusSearchUrl = "((https|http|kaola|native)://(pre\\.)?([\\w-]+\\.)?kaola\\.com(\\.hk)?/mine/followSearch)|("+RouteBuilder.toNativeUrl(ShopFocusSearchActivity.class)+")";
        Route shopFocusSearchUrlRoute = RouteBuilder.createRouteWithoutExtras(shopFocusSearchUrl, 0, false, null, ShopFocusSearchActivity.class, "","");
        urlRouteMap.put(shopFocusSearchUrl, shopFocusSearchUrlRoute);
        // Path /personal/about.html; the name key "aboutQuanotoPage" is a fixed string and does
        // not follow from the path.
        String aboutUrl = "((https|http|kaola|native)://(pre\\.)?([\\w-]+\\.)?kaola\\.com(\\.hk)?/personal/about\\.html)|("+RouteBuilder.toNativeUrl(AboutQuanotoActivity.class)+")";
        Route aboutUrlRoute = RouteBuilder.createRouteWithoutExtras(aboutUrl, 0, false, null, AboutQuanotoActivity.class, "","");
        urlRouteMap.put(aboutUrl, aboutUrlRoute);
        Route aboutNameRoute = RouteBuilder.createRouteWithoutExtras("useless", 0, false, null, AboutQuanotoActivity.class, "","");
        nameRouteMap.put("aboutQuanotoPage", aboutNameRoute);
        String pushSettingUrl = "((https|http|kaola|native)://(pre\\.)?([\\w-]+\\.)?kaola\\.com(\\.hk)?/personal/pushsetting\\.html)|("+RouteBuilder.toNativeUrl(PubshSettingActivity.class)+")";
        // This route passes true as the third argument, as the account security routes below do.
        // Only the URL entry is added for this page; there is no name-keyed Route.
        Route pushSettingUrlRoute = RouteBuilder.createRouteWithoutExtras(pushSettingUrl, 0, true, null, PubshSettingActivity.class, "","");
        urlRouteMap.put(pushSettingUrl, pushSettingUrlRoute);
        String accountSecurityUrl = "((https|http|kaola|native)://(pre\\.)?([\\w-]+\\.)?kaola\\.com(\\.hk)?/app/accountsecurity\\.html)|("+RouteBuilder.toNativeUrl(PersonalAccountSecurityActivity.class)+")";
        Route accountSecurityUrlRoute = RouteBuilder.createRouteWithoutExtras(accountSecurityUrl, 0, true, null, PersonalAccountSecurityActivity.class, "","");
        urlRouteMap.put(accountSecurityUrl, accountSecurityUrlRoute);
        // The name route mirrors the URL route's true flag, so both ways of finding this page
        // yield routes built with the same arguments apart from the URL.
        Route accountSecurityNameRoute = RouteBuilder.createRouteWithoutExtras("useless", 0, true, null, PersonalAccountSecurityActivity.class, "","");
        nameRouteMap.put("accountSecurityPage", accountSecurityNameRoute);
        // Native URL only. The name key below starts with a capital P, and lookups must match that
        // case exactly.
        String privacySettingsUrl = RouteBuilder.toNativeUrl(PrivacySettingsActivity.class);
        Route privacySettingsUrlRoute = RouteBuilder.createRouteWithoutExtras(privacySettingsUrl, 0, false, null, PrivacySettingsActivity.class, "","");
        urlRouteMap.put(privacySettingsUrl, privacySettingsUrlRoute);
        Route privacySettingsNameRoute = RouteBuilder.createRouteWithoutExtras("useless", 0, false, null, PrivacySettingsActivity.class, "","");
        nameRouteMap.put("PrivacySettings", privacySettingsNameRoute);
        // Path /personal/systemPermission.html, with the same optional "pre.", subdomain and ".hk"
        // groups as the other web patterns.
        String permissionSettingUrl = "((https|http|kaola|native)://(pre\\.)?([\\w-]+\\.)?kaola\\.com(\\.hk)?/personal/systemPermission\\.html)|("+RouteBuilder.toNativeUrl(PermissionSettingActivity.class)+")";
        Route permissionSettingUrlRoute = RouteBuilder.createRouteWithoutExtras(permissionSettingUrl, 0, false, null, PermissionSettingActivity.class, "","");
        urlRouteMap.put(permissionSettingUrl, permissionSettingUrlRoute);
        Route permissionSettingNameRoute = RouteBuilder.createRouteWithoutExtras("useless", 0, false, null, PermissionSettingActivity.class, "","");
        nameRouteMap.put("permissionSettingPage", permissionSettingNameRoute);
        String favoriteUrl = "((https|http|quanoto|native)://(pre\\.)?(\\w+\\.)?quanoto\\.com(\\.hk)?/personal/favorite)|("+RouteBuilder.toNativeUrl(MyHobbiesActivity.class)+")";
        Route favoriteUrlRoute = RouteBuilder.createRouteWithoutExtras(favoriteUrl, 0, false, null, MyHobbiesActivity.class, "","");
        urlRouteMap.put(favoriteUrl, favoriteUrlRoute);
        Route favoriteNameRoute = RouteBuilder.createRouteWithoutExtras("useless", 0, false, null, MyHobbiesActivity.class, "","");
        nameRouteMap.put("favoritePage", favoriteNameRoute);
        // Same narrower subdomain rule as the favorite pattern, with path /goods/footprint.html.
        String footprintUrl = "((https|http|quanoto|native)://(pre\\.)?(\\w+\\.)?quanoto\\.com(\\.hk)?/goods/footprint\\.html)|("+RouteBuilder.toNativeUrl(MyFootprintActivity.class)+")";
        Route footprintUrlRoute = RouteBuilder.createRouteWithoutExtras(footprintUrl, 0, false, null, MyFootprintActivity.class, "","");
        urlRouteMap.put(footprintUrl, footprintUrlRoute);
        Route footprintNameRoute = RouteBuilder.createRouteWithoutExtras("useless", 0, false, null, MyFootprintActivity.class, "","");
        // The footprint page is stored under "myStepPage", a key whose wording differs from its
        // activity and path; lookups must use this exact string.
        nameRouteMap.put("myStepPage", footprintNameRoute);
    }
}
