/*
 * Reads and clears the platform WebView cookie store. getCookie2 fetches the raw cookie string for
 * a URL, and getCookieMap splits it into name and value pairs. removeAllCookies2 starts removal
 * through removeCookiesAttempt; the asynchronous result goes to onRemoveCookiesResult, which
 * starts another attempt when removal reports false.
 */
package web.cookie;

import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import app.util.AppContextHolder;

import java.util.HashMap;
import java.util.Map;

public class WebCookieManager {

    public static String getCookie2(String url){
        try {
            // CookieSyncManager is created with the application context before CookieManager is
            // used; any Throwable returns null, which getCookieMap treats as having no cookies.
            CookieSyncManager.createInstance(AppContextHolder.getApp());
            CookieManager cookieManager = CookieManager.getInstance();
            return cookieManager.getCookie(url);
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * 获取指定url可访问的所有cookie
     */
    public static Map<String, String> getCookieMap(String url) {
        String cookies = getCookie2(url);
        Map<String, String> cookieMap = new HashMap<>();
        if (TextUtils.isEmpty(cookies)) {
            return cookieMap;
        }
        // For "a=1; b=2=3; c" the result is {a=1, b=2=3}: the trim removes the space after each
        // ';', "c" is dropped because it has no '=', and a repeated name keeps its last value.
        String[] cookieItems = cookies.split(";");
        for (String item : cookieItems) {
            if (item == null) {
                continue;
            }
            item = item.trim();
            if (!TextUtils.isEmpty(item)) {
                // Split at the first '=' only, so "t=a=b" keeps "a=b" as its value and "k=" keeps
                // an empty value.
                String[] kv_item = item.split("=", 2);
                if (kv_item.length == 2) {
                    cookieMap.put(kv_item[0], kv_item[1]);
                }
            }
        }
        return cookieMap;
    }

    /** Retries the removal while it reports failure, up to attempt index 4. */
    public static void onRemoveCookiesResult(int index, Boolean value) {
        if (null != value) {
            // Indexes 0 through 4 give at most five attempts in total; a false result at index 4
            // stops, and a null result never retries.
            if (!value.booleanValue() && index <= 3) {
                removeCookiesAttempt(index + 1);
            }
        }
    }

    /**
     * Removes all cookies, retrying on failure.
     */
    public static void removeAllCookies2() {
        removeCookiesAttempt(0);
    }

    public static void removeCookiesAttempt(final int index) {
        try {
            CookieManager cookieManager = CookieManager.getInstance();
            // If getInstance or removeAllCookies throws, the error is printed and no result
            // arrives, so retrying ends there.
            cookieManager.removeAllCookies(value -> onRemoveCookiesResult(index, value));
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

}
