package useragent;

import android.app.Application;
import android.text.TextUtils;

import app.startup.AppInfo2;

/**
 * Keeps the user agent the app sends with its requests, set once the home page starts.
 * Without a value given, the app's own agent (AppInfo2) is used.
 */
public final class UserAgentInitializer {

    private static volatile String sUserAgent;

    private UserAgentInitializer() {
    }

    public static void init(Application application, String userAgent) {
        if (TextUtils.isEmpty(userAgent) && application != null) {
            userAgent = AppInfo2.getUserAgent(application);
        }
        sUserAgent = userAgent;
    }

    public static boolean isInitialized() {
        return sUserAgent != null;
    }

    public static String getUserAgent() {
        String ua = sUserAgent;
        return ua != null ? ua : AppInfo2.getUserAgent();
    }
}
