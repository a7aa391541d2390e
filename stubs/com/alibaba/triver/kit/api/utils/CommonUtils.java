// Stand-in for part of the Triver mini-app kit API (com.alibaba.triver.kit.api), the kit of the mini-app
// engine, which is not in this build. Its view helpers do the work; its click hits go to the UT analytics stand-in.
package com.alibaba.triver.kit.api.utils;

import android.content.Context;
import android.graphics.Color;
import android.util.Pair;

import com.alibaba.triver.kit.api.Page;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;

import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class CommonUtils {
    /** dp to whole pixels, rounded. */
    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** The status bar's height in pixels, 0 when the system gives none. */
    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /** A system property, "" when it is not set or can't be read. */
    public static String get(String key) {
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method m = c.getMethod("get", String.class, String.class);
            return (String) m.invoke(null, key, "");
        } catch (Throwable e) {
            return "";
        }
    }

    /** A colour like "#333333"; black when the text is no colour. */
    public static int parseColor(String color) {
        try {
            return Color.parseColor(color);
        } catch (RuntimeException e) {
            return Color.BLACK;
        }
    }

    /** The MD5 of the text's UTF-8 bytes as 32 lower-case hex digits; "" when it can't be made. */
    public static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(String.valueOf(text).getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /** Records a click on a title-bar control of the page's mini app. */
    @SafeVarargs
    public static void commitViewHit(Page page, String controlName, Pair<String, String>... args) {
        UTHitBuilders.UTControlHitBuilder builder = new UTHitBuilders.UTControlHitBuilder("Page_MiniApp", controlName);
        if (page != null && page.getApp() != null) {
            builder.setProperty("miniapp_id", page.getApp().getAppId());
        }
        if (args != null) {
            for (Pair<String, String> arg : args) {
                if (arg != null && arg.first != null) {
                    builder.setProperty(arg.first, arg.second);
                }
            }
        }
        UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
    }
}
