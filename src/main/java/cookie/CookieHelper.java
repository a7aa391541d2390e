package cookie;

import android.text.TextUtils;
import android.webkit.CookieManager;

import com.quanoto.modules.account.login.LoginSession;

/**
 * Keeps the web views' session cookies in step with the login session: cookie2 (the sid),
 * quanoto_csg and unb, on the app's domain. Signed in, refresh writes them; signed out (or after
 * onLogout), they are cleared.
 */
public final class CookieHelper {

    /** The domain the session cookies are written for (it covers its sub-domains). */
    public static final String DOMAIN = ".quanoto.com";
    private static final String URL = "https://quanoto.com";
    private static final String[] SESSION_COOKIES = {"cookie2", "quanoto_csg", "unb"};

    private CookieHelper() {
    }

    private static CookieManager cookieManager() {
        try {
            return CookieManager.getInstance();
        } catch (RuntimeException e) {
            // No web view support in this process.
            return null;
        }
    }

    /** Writes the session cookies when signed in, clears them when not, then flushes. */
    public static void refreshCookies() {
        CookieManager manager = cookieManager();
        if (manager == null) {
            return;
        }
        if (!LoginSession.isLoggedIn()) {
            clearSessionCookies(manager);
        } else {
            setCookie(manager, "cookie2", LoginSession.getSid());
            setCookie(manager, "quanoto_csg", LoginSession.getQuanotoCsg());
            setCookie(manager, "unb", LoginSession.getUnb());
        }
        manager.flush();
    }

    /** Same as {@link #refreshCookies()}. */
    public static void refresh() {
        refreshCookies();
    }

    /** Same as {@link #refreshCookies()}: brings the web cookies in line with the session. */
    public static void syncCookies() {
        refreshCookies();
    }

    /** Clears the session cookies. */
    public static void onLogout() {
        CookieManager manager = cookieManager();
        if (manager == null) {
            return;
        }
        clearSessionCookies(manager);
        manager.flush();
    }

    /** The cookies the web views send to the app's domain ("" when there are none). */
    public static String getCookies() {
        CookieManager manager = cookieManager();
        String cookies = manager == null ? null : manager.getCookie(URL);
        return cookies == null ? "" : cookies;
    }

    private static void setCookie(CookieManager manager, String name, String value) {
        if (TextUtils.isEmpty(value)) {
            return;
        }
        manager.setCookie(URL, name + "=" + value + "; domain=" + DOMAIN + "; path=/");
    }

    private static void clearSessionCookies(CookieManager manager) {
        for (String name : SESSION_COOKIES) {
            manager.setCookie(URL, name + "=; domain=" + DOMAIN + "; path=/; max-age=0");
        }
    }
}
