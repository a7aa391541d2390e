// Stand-in for the Ali member / UCC account SDK (com.ali.user.open). There is no account server:
// sign-in, binding and OAuth always fail, and there is no session.
package com.ali.user.open.core;

import android.app.Activity;
import android.content.Context;
import android.taobao.windvane.jsbridge.WVPluginManager;

import com.ali.user.open.core.callback.InitResultCallback;
import com.ali.user.open.core.config.Environment;
import com.ali.user.open.core.service.UserTrackerService;
import com.ali.user.open.jsbridge.UserTrackBridge;
import com.ali.user.open.oauth.OauthCallback;
import com.ali.user.open.oauth.OauthService;
import com.ali.user.open.service.SessionService;
import com.ali.user.open.session.Session;
import com.ali.user.open.ucc.UccCallback;
import com.ali.user.open.ucc.UccDataProvider;
import com.ali.user.open.ucc.UccService;

import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;

import java.util.Map;

public final class AliMemberSDK {

    static final int ERROR_UNAVAILABLE = -1;
    static final String MSG_UNAVAILABLE = "account service unavailable (stand-in)";

    private static volatile Environment sEnvironment = Environment.ONLINE;
    private static volatile Context sContext;

    private static final UccService UCC = new UccService() {
        @Override
        public void bind(Activity activity, String site, UccCallback callback) {
            fail(site, callback);
        }

        @Override
        public void bind(Activity activity, String site, Map<String, String> params, UccCallback callback) {
            fail(site, callback);
        }

        @Override
        public void unbind(String site, Map<String, String> params, UccCallback callback) {
            fail(site, callback);
        }

        @Override
        public void trustLogin(Activity activity, String site, UccCallback callback) {
            fail(site, callback);
        }

        @Override
        public void logout(Context context, String site) {
        }

        @Override
        public void setUccDataProvider(UccDataProvider provider) {
        }

        private void fail(String site, UccCallback callback) {
            if (callback != null) {
                callback.onFail(site, ERROR_UNAVAILABLE, MSG_UNAVAILABLE);
            }
        }
    };

    /** Events go to the UT analytics stand-in's default tracker, as the SDK's own tracker hands them on. */
    private static final UserTrackerService USER_TRACKER = new UserTrackerService() {
        @Override
        public void send(String page, String eventName, Map<String, String> properties) {
            UTAnalytics.getInstance().getDefaultTracker().send(new UTHitBuilders.UTCustomHitBuilder(eventName)
                    .setEventPage(page).setProperties(properties).build());
        }

        @Override
        public void sendControl(String page, String controlName, String arg2, Map<String, String> properties) {
            UTAnalytics.getInstance().getDefaultTracker().send(new UTHitBuilders.UTControlHitBuilder(page, controlName)
                    .setProperty(UTHitBuilders.FIELD_ARG2, arg2).setProperties(properties).build());
        }
    };

    private static final SessionService SESSION = new SessionService() {
        @Override
        public Session getSession(String site) {
            return null;
        }
    };

    private static final OauthService OAUTH = new OauthService() {
        @Override
        public boolean isLoginUrl(String site, String url) {
            return false;
        }

        @Override
        public void oauth(Activity activity, String site, Map<String, String> params, OauthCallback callback) {
            if (callback != null) {
                callback.onFail(site, ERROR_UNAVAILABLE, MSG_UNAVAILABLE);
            }
        }
    };

    private AliMemberSDK() {
    }

    public static void init(Context context, String masterSite, InitResultCallback callback) {
        sContext = context;
        // the SDK's own page bridge (its jsbridge module) for the account web pages
        WVPluginManager.registerPlugin("ALBBUserTrackJSBridge", UserTrackBridge.class);
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public static void setEnvironment(Environment environment) {
        if (environment != null) {
            sEnvironment = environment;
        }
    }

    public static Environment getEnvironment() {
        return sEnvironment;
    }

    @SuppressWarnings("unchecked")
    public static <T> T getService(Class<T> clazz) {
        if (clazz == UccService.class) {
            return (T) UCC;
        }
        if (clazz == SessionService.class) {
            return (T) SESSION;
        }
        if (clazz == UserTrackerService.class) {
            return (T) USER_TRACKER;
        }
        if (clazz == OauthService.class) {
            return (T) OAUTH;
        }
        return null;
    }
}
