package com.quanoto.common.utils;

/**
 * Url fragments that the other version's web pages match the links they open against (login page,
 * coupon redeem link, goods page, activity page, the site's own domain).
 */
public final class UrlConstants {

    /** The site's domain: only links on it get the user's query parameters appended. */
    public static final String domain = "shop.example";

    /** The web login page (the built router's LoginParser and spring's web page test for the same name). */
    public static final String loginPage = "login.html";

    /** A goods page ("http://m.shop.example/product/{id}.html", as the goods-detail pages build it). */
    public static final String productUrl = domain + "/product/";

    /** An activity page ("http://m.shop.example/activity/..."). */
    public static final String activityDetailUrl = domain + "/activity/";

    /** A spring activity page ("http://m.shop.example/activity/spring/{id}.html", as the outer-link start page matches it). */
    public static final String springActivityUrl = domain + "/activity/spring";

    /** A coupon redeem link: the redeem code follows it, up to ".html". */
    public static final String couponAppUrl = domain + "/coupon/app";

    /** The user's coupon page ("http://m.shop.example/coupon.html", the path the router's CouponActivityParser takes). */
    public static final String couponUrl = domain + "/coupon.html";

    /** The same fragments under the names the category tab's banner matches links against. */
    public static final String GOODS_DETAIL_URL = productUrl;
    public static final String SPRING_ACTIVITY_URL = springActivityUrl;
    public static final String ACTIVITY_DETAIL_URL = activityDetailUrl;

    /** An h5 activity page ("http://m.shop.example/activity/h5/{id}.shtml", as the dialog test page opens one). */
    public static final String H5_ACTIVITY_URL = domain + "/activity/h5";

    private UrlConstants() {
    }
}
