/*
 * Copies each cookie the WebView CookieManager holds for one domain onto another domain, one split
 * entry at a time, then flushes so the copies are persisted.
 */
package web.mock;

import android.webkit.CookieManager;

import app.util.StringHelper;

public class CookieSync {
    public static void syncCookies() {
        String cookieStr = CookieManager.getInstance().getCookie(".shop.example");
        // Nothing is copied or flushed when the source domain has no cookies.
        if(StringHelper.isBlank(cookieStr)) {
            return;
        }
        String[] cookies = cookieStr.split(";");
        if(cookies != null && cookies.length>0){
            CookieManager.getInstance().setAcceptCookie(true);
            for(String cookie: cookies){
                CookieManager.getInstance().setCookie(".corp.example", cookie);
            }
            CookieManager.getInstance().flush();
        }
    }
}
