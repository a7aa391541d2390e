// Stand-in for the helpers of the PHA (progressive hybrid app) SDK of Taobao
// (com.taobao.pha.core.utils), written beside the SDK's tab container it looks up (so it cannot
// live in stubs/).
package com.taobao.pha.core.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.taobao.pha.core.tabcontainer.ITabContainer;

import org.json.JSONObject;

import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

public class CommonUtils {

    private static final String TAG = "PHA";
    private static final Pattern IPV4 = Pattern.compile("^(\\d{1,3})(\\.\\d{1,3}){3}$");

    /** Tab show/hide animations. */
    public static final int TAB_ANIMATION_NONE = 0;
    public static final int TAB_ANIMATION_TRANSLATE = 1;
    public static final int TAB_ANIMATION_FADE = 2;

    /** The tab container showing this page, or null. */
    public static ITabContainer getTabContainer(Context context) {
        return context instanceof ITabContainer ? (ITabContainer) context : null;
    }

    /** "translate" or "fade"; anything else means no animation. */
    public static int tabAnimationTypeByString(String animation) {
        if ("translate".equalsIgnoreCase(animation)) {
            return TAB_ANIMATION_TRANSLATE;
        }
        if ("fade".equalsIgnoreCase(animation)) {
            return TAB_ANIMATION_FADE;
        }
        return TAB_ANIMATION_NONE;
    }

    /**
     * A script that dispatches the event on the page's document; data rides in event.data (as a
     * JSON string) and origin in event.origin.
     */
    public static String getEventScriptString(String event, String data, String origin) {
        return "(function(){var e;try{e=new Event('" + escapeJs(event) + "');}catch(x){"
                + "e=document.createEvent('HTMLEvents');e.initEvent('" + escapeJs(event) + "',false,false);}"
                + "e.data=" + JSONObject.quote(data == null ? "" : data) + ";"
                + "e.origin=" + JSONObject.quote(origin == null ? "" : origin) + ";"
                + "document.dispatchEvent(e);})();";
    }

    /** A "message" event carrying the given message (a string, or an object as JSON). */
    public static String getEventScriptString(Object message, String origin) {
        String data;
        if (message == null) {
            data = "";
        } else if (message instanceof String) {
            data = (String) message;
        } else {
            data = com.alibaba.fastjson.JSON.toJSONString(message);
        }
        return getEventScriptString("message", data, origin);
    }

    private static String escapeJs(String s) {
        return s == null ? "" : s.replace("\\", "\\\\").replace("'", "\\'");
    }

    /** The page id of a PHA page (its "wh_pid" parameter), or null. */
    public static String getPagePid(Uri uri) {
        if (uri == null || !uri.isHierarchical()) {
            return null;
        }
        return uri.getQueryParameter("wh_pid");
    }

    public static String getPagePid(String url) {
        return TextUtils.isEmpty(url) ? null : getPagePid(Uri.parse(url));
    }

    /** A page's key: host and path, without scheme, query or fragment. */
    /** True when the host app is a debuggable build. */
    public static boolean isApkDebug() {
        Context context = com.taobao.pha.core.PHAGlobal.instance().context();
        return context != null
                && (context.getApplicationInfo().flags & android.content.pm.ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static String getUrlKey(Uri uri) {
        if (uri == null) {
            return null;
        }
        String host = uri.getHost();
        String path = uri.getPath();
        return (host == null ? "" : host) + (path == null ? "" : path);
    }

    public static String getUrlKey(String url) {
        return TextUtils.isEmpty(url) ? null : getUrlKey(Uri.parse(url));
    }

    /** Logs a JS API call and how it ended (error null means success). */
    public static void reportJsApi(Context context, String api, String params, String error) {
        if (error == null) {
            Log.d(TAG, "jsapi " + api + " ok");
        } else {
            Log.w(TAG, "jsapi " + api + " failed: " + error);
        }
    }

    /** An Android colour string ("#rgb", "#rrggbb", "#aarrggbb", names); black when unreadable. */
    public static int parseColor(String color) {
        if (TextUtils.isEmpty(color)) {
            return Color.BLACK;
        }
        String c = color.trim();
        if (c.length() == 4 && c.charAt(0) == '#') {
            c = "#" + c.charAt(1) + c.charAt(1) + c.charAt(2) + c.charAt(2) + c.charAt(3) + c.charAt(3);
        }
        try {
            return Color.parseColor(c);
        } catch (IllegalArgumentException e) {
            return Color.BLACK;
        }
    }

    /**
     * A CSS colour ("#rgb", "#rrggbb", "#rrggbbaa" with alpha last, "rgb(...)", "rgba(...)");
     * null when unreadable.
     */
    public static Integer parseWebColor(String color) {
        if (TextUtils.isEmpty(color)) {
            return null;
        }
        String c = color.trim().toLowerCase();
        try {
            if (c.startsWith("#")) {
                String hex = c.substring(1);
                if (hex.length() == 3) {
                    hex = "" + hex.charAt(0) + hex.charAt(0) + hex.charAt(1) + hex.charAt(1) + hex.charAt(2)
                            + hex.charAt(2);
                }
                if (hex.length() == 6) {
                    return (int) (0xFF000000L | Long.parseLong(hex, 16));
                }
                if (hex.length() == 8) {
                    long rgba = Long.parseLong(hex, 16);
                    return (int) (((rgba & 0xFF) << 24) | (rgba >>> 8));
                }
                return null;
            }
            if (c.startsWith("rgb")) {
                String inner = c.substring(c.indexOf('(') + 1, c.lastIndexOf(')'));
                String[] parts = inner.split(",");
                int r = Integer.parseInt(parts[0].trim());
                int g = Integer.parseInt(parts[1].trim());
                int b = Integer.parseInt(parts[2].trim());
                int a = parts.length > 3 ? Math.round(Float.parseFloat(parts[3].trim()) * 255) : 255;
                return Color.argb(a, r, g, b);
            }
            return Color.parseColor(c);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Pixels to density-independent pixels. */
    public static int px2dip(float px) {
        float density = Resources.getSystem().getDisplayMetrics().density;
        return (int) (px / density + 0.5f);
    }

    /** The WebView user agent with the PHA mark. */
    public static String assembleUserAgent() {
        String base = System.getProperty("http.agent");
        return (base == null ? "" : base + " ") + "PHA/1.0";
    }

    /**
     * The WebView cookies sent to the url, as name to value; null when there are none or the
     * cookie store cannot be read.
     */
    public static Map<String, String> getCookie(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        String cookie;
        try {
            cookie = android.webkit.CookieManager.getInstance().getCookie(url);
        } catch (Throwable e) {
            Log.w(TAG, "read cookie failed", e);
            return null;
        }
        if (TextUtils.isEmpty(cookie)) {
            return null;
        }
        Map<String, String> cookies = new HashMap<>();
        for (String pair : cookie.split(";")) {
            int eq = pair.indexOf('=');
            if (eq <= 0) {
                continue;
            }
            String name = pair.substring(0, eq).trim();
            if (!name.isEmpty()) {
                cookies.put(name, pair.substring(eq + 1).trim());
            }
        }
        return cookies;
    }

    public static boolean isIP(String host) {
        if (host == null) {
            return false;
        }
        if (host.indexOf(':') >= 0) {
            return true;
        }
        if (!IPV4.matcher(host).matches()) {
            return false;
        }
        for (String part : host.split("\\.")) {
            if (Integer.parseInt(part) > 255) {
                return false;
            }
        }
        return true;
    }

    /** Lower-case hex MD5 of the UTF-8 bytes; null for null. */
    public static String MD5(String s) {
        if (s == null) {
            return null;
        }
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder(d.length * 2);
            for (byte b : d) {
                sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
