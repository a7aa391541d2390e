/*
 * Keeps an in-memory cookie cache, created with a capacity argument of 50, and merges it with
 * WebView cookies into one cookie string. cacheCookieString parses a cookie string and stores its
 * first pair through putCookies. buildCookieString copies the cache and overlays the pairs from
 * WebCookieManager.getCookieMap. Cache reads and writes hold the LocalCookieCache class lock,
 * which is the same lock the synchronized static clearCache takes.
 */
package web.cookie;

import android.text.TextUtils;

import com.quanoto.base.util.collections.LruLinkedHashMap;

import app.util2.MapUtils;

import java.util.HashMap;
import java.util.Map;

public class LocalCookieCache {

    public static volatile Map<String, String> cache = new LruLinkedHashMap<>(50);

    public synchronized static void clearCache(){
        cache.clear();
    }

    /** Joins the cached cookies and the WebView cookies for the url; WebView values win. */
    public static String buildCookieString(String url) {
        // The cache is copied under the lock and the lock is released before the WebView lookup;
        // for example, cache {a=1, b=2} with web cookies {b=3} gives "a=1;b=3;" in HashMap order.
        Map<String, String> cookiesMap = new HashMap<>();
        synchronized (LocalCookieCache.class) {
            if(!MapUtils.isEmpty(cache)) {
                cookiesMap.putAll(cache);
            }
        }
        Map<String, String> webCookiesMap = WebCookieManager.getCookieMap(url);
        if(!MapUtils.isEmpty(webCookiesMap)) {
            cookiesMap.putAll(webCookiesMap);
        }

        StringBuilder cookieString = new StringBuilder();
        for(Map.Entry<String, String> entry : cookiesMap.entrySet()){
            if(entry != null && !TextUtils.isEmpty(entry.getKey())){
                cookieString.append(entry.getKey());
                cookieString.append("=");
                cookieString.append(entry.getValue());
                cookieString.append(";");
            }
        }
        return cookieString.toString();
    }

    /** Parses only the first key=value pair of a cookie string. */
    public static Map<String, String> parseCookieString(String cookie) {
        if (TextUtils.isEmpty(cookie)) {
            return null;
        }
        final Map<String, String> cookieMap = new HashMap<>();
        // Attributes after the first ';' are dropped, so "sid=abc; Path=/" yields {sid=abc}.
        final String[] cookies = cookie.split(";");
        if(cookies.length <= 0 || TextUtils.isEmpty(cookies[0])){
            return null;
        }
        // Split at the first '=' only, so "k=a=b" stores k -> a=b and "k=" stores an empty value.
        final String[] keyValue = cookies[0].split("=", 2);
        // A first segment without '=', such as "sid", gives a one-element array and so returns
        // null.
        if(keyValue.length < 2 || TextUtils.isEmpty(keyValue[0]) ){
            return null;
        }
        cookieMap.put(keyValue[0], keyValue[1]);
        return cookieMap;
    }

    public static void cacheCookieString(final String cookie) {
        if (TextUtils.isEmpty(cookie)) {
            return;
        }
        final Map<String, String> cookie_map = parseCookieString(cookie);
        if (MapUtils.isEmpty(cookie_map)) {
            return;
        }
        putCookies(cookie_map);
    }

    public static void putCookies(final Map<String, String> cookies){
        if (MapUtils.isEmpty(cookies)) {
            return;
        }
        // Keys that already exist are overwritten by the new values.
        synchronized (LocalCookieCache.class) {
            if(cookies != null) {
                cache.putAll(cookies);
            }
        }
    }
}
