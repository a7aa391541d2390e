// Stand-in for the helper of the Triver engine's e-commerce module (com.alibaba.triver.ebiz.utils):
// the spm of a start URL, and the module's usage records, which go to the UT analytics stand-in as
// custom hits of the given page.
package com.alibaba.triver.ebiz.utils;

import android.net.Uri;
import android.text.TextUtils;

import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;

import java.util.HashMap;
import java.util.Map;

public final class EBizUtils {

    private EBizUtils() {
    }

    /** The spm parameter of the URL; "" when the URL is empty or has none. */
    public static String getSpm(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        String spm = Uri.parse(url).getQueryParameter("spm");
        return spm == null ? "" : spm;
    }

    public static void monitorApp(String page, String event, String appId) {
        monitor(page, event, appId, new HashMap<String, String>());
    }

    public static void monitorItem(String page, String event, String appId, String itemId, String spm, String logKey) {
        Map<String, String> args = new HashMap<>();
        args.put("itemId", itemId);
        args.put("spm_ori", spm);
        args.put("logkey", logKey);
        monitor(page, event, appId, args);
    }

    public static void monitorShop(String page, String event, String appId, String shopId) {
        Map<String, String> args = new HashMap<>();
        args.put("shopId", shopId);
        monitor(page, event, appId, args);
    }

    public static void monitor(String page, String event, String appId, Map<String, String> args) {
        UTHitBuilders.UTCustomHitBuilder builder = new UTHitBuilders.UTCustomHitBuilder(event);
        builder.setEventPage(page);
        builder.setProperty("miniapp_id", appId);
        if (args != null) {
            builder.setProperties(args);
        }
        UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
    }
}
