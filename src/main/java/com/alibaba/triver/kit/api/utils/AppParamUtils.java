/*
 * Reads launch parameters of an App. The ori_url start parameter is parsed into a query map by
 * URLUtils, and the other helpers look up keys in that map, returning null when the app, its start
 * params or the key is missing.
 */
package com.alibaba.triver.kit.api.utils;

import android.text.TextUtils;

import com.alibaba.ariver.app.api.App;

import java.util.Map;

public class AppParamUtils {
    private static final String TAG = "AppParamUtils";
    private static final String ORI_URL_KEY = "ori_url";
    public static final String APPID_KEY = "_ariver_appid";

    public static boolean isShop(App app) {
        // Shop mode means the isShop parameter equals 1 exactly.
        return app != null && TextUtils.equals("1", getUrlParamByKey(app, "isShop"));
    }

    public static String getUrl(App app) {
        if (app != null && app.getStartParams() != null) {
            return app.getStartParams().getString(ORI_URL_KEY);
        } else {
            return null;
        }
    }

    public static Map<String, String> getAllUrlParam(App app) {
        if (app != null && app.getStartParams() != null) {
            return URLUtils.getUrlParams(getUrl(app));
        } else {
            return null;
        }
    }

    public static Map<String, String> getAllUrlParam(String url) {
        if(url == null) {
            return null;
        }
        return URLUtils.getUrlParams(url);
    }

    public static String getUrlParamByKey(App app, String key) {
        String result = null;

        if (key == null) {
            return result;
        }

        Map<String, String> params = getAllUrlParam(app);
        if (params != null) {
            result = params.get(key);
        }
        return result;
    }

    /**
     * For shop pages a non-empty shop_navi wins, then weexShopSubTab, then shopindex; e.g.
     * weexShopSubTab=a with shop_navi=b yields b. Apps that are not shops get an empty string.
     */
    public static String getShopTabKey(App app) {
        String result = "";

        if ("1".equals(getUrlParamByKey(app, "isShop"))) {
            result = getUrlParamByKey(app, "weexShopSubTab");

            String tempNavi = getUrlParamByKey(app, "shop_navi");
            if (TextUtils.isEmpty(result)) {
                result = "shopindex"; // 默认值
            }

            if (!TextUtils.isEmpty(tempNavi)) {
                result = tempNavi;
            }
        }

        return result;
    }
}
