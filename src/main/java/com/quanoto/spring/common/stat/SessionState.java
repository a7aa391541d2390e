/*
 * Keeps process-wide session values in static fields (token, secret, user id, category and a
 * referer pair) and forwards analytics events to a_2 when a_2.b() is non-null. Each forwarding
 * call prints and swallows any exception, so analytics failures never reach callers. The referer
 * feeds the Referer header that HttpRequests.getWithHeaders adds, and queryUserId supplies
 * RequestHeaders' deviceUdID header.
 */
package com.quanoto.spring.common.stat;

import com.quanoto.app.HTApplication;
import com.quanoto.spring.model.category.CategoryDataItem;
import com.quanoto.spring.ui.login.UserInfoStore;
import com.netease.b.a_2;

import java.util.HashMap;
import java.util.Map;

public class SessionState {

    /**
     * trackEventIfMatched compares against this, and setToken replaces it.
     */
    private static String token = "tyut123";
    private static int channel;
    private static boolean enabled;
    private static String userId = null;
    private static boolean initialized;
    /**
     * trackEventIfMatched compares against this; setSecret and setSecretValue both replace it.
     */
    private static String secret = "fghf123";
    private static String extraToken = null;
    private static CategoryDataItem category;
    /**
     * 1 between a switchReferer call and the next restoreReferer, otherwise 0.
     */
    public static int pendingFlag = 0;
    private static String sessionId;
    private static String referer = null;
    private static String savedReferer = null;

    public static String getToken() {
        return token;
    }

    public static void setChannel(int channel) {
        SessionState.channel = channel;
    }

    /**
     * Stores the id as decimal text, so 42L becomes "42".
     */
    public static void setUserId(long id) {
        userId = Long.toString(id);
    }

    public static void setCategory(CategoryDataItem category) {
        SessionState.category = category;
    }

    public static void setToken(String token) {
        SessionState.token = token;
    }

    /**
     * Sets HTApplication.debugEnabled before forwarding, and passes action before category, so the
     * order differs from this method's parameters.
     */
    public static void trackEvent(String category, String action, String eventLabel) {
        try {
            if (a_2.b() != null) {
                HTApplication.debugEnabled = true;
                a_2.b().a(action, category, eventLabel);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void trackEventWithParams(String category, String action, String eventLabel, Map<String, String> params) {
        try {
            if (a_2.b() != null) {
                HTApplication.debugEnabled = true;
                a_2.b().a(action, category, eventLabel, params);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * The four checks exclude each other by which of sessionToken and sessionSecret are null, so
     * at most one event goes out. When both are given both must match, when one is given it must
     * match, and when neither is given the event always goes out. For example, a null token with a
     * secret equal to getSecret() is sent once, by the third check.
     */
    public static void trackEventIfMatched(String category, String action, String eventLabel, Map<String, String> params, String sessionToken, String sessionSecret) {
        if (sessionSecret != null && sessionToken != null && sessionSecret.equals(SessionState.getSecret()) && sessionToken.equals(SessionState.getToken())) {
            SessionState.trackEventWithParams(category, action, eventLabel, params);
        }

        if (sessionSecret == null && sessionToken == null) {
            SessionState.trackEventWithParams(category, action, eventLabel, params);
        }

        if (sessionSecret != null && sessionToken == null && sessionSecret.equals(SessionState.getSecret())) {
            SessionState.trackEventWithParams(category, action, eventLabel, params);
        }

        if (sessionSecret == null && sessionToken != null && sessionToken.equals(SessionState.getToken())) {
            SessionState.trackEventWithParams(category, action, eventLabel, params);
        }

    }


    public static void setEnabled(boolean enabled) {
        SessionState.enabled = enabled;
    }

    public static String getUserId() {
        return userId;
    }

    /**
     * Same effect as setSecret.
     */
    public static void setSecretValue(String secret) {
        SessionState.secret = secret;
    }

    public static void setInitialized(boolean initialized) {
        SessionState.initialized = initialized;
    }

    public static String getSecret() {
        return secret;
    }

    public static void setSecret(String secret) {
        SessionState.secret = secret;
    }

    public static String getExtraToken() {
        return extraToken;
    }

    public static void setSessionId(String sessionId) {
        SessionState.sessionId = sessionId;
    }

    public static String getSessionId() {
        return sessionId;
    }

    /**
     * Passes deviceId to a_2 under the same null check and exception handling as the tracking
     * calls.
     */
    public static void recordEvent(String deviceId) {
        try {
            if (a_2.b() != null) {
                a_2.b().b(deviceId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static CategoryDataItem getCategory() {
        return category;
    }

    /**
     * The current category tab's name; the page that sets it is in no file, so it stays null.
     */
    private static String categoryTabName;

    public static String getCategoryTabName() {
        return categoryTabName;
    }


    public static void setReferer(String value) {
        SessionState.referer = value;
    }


    /**
     * Null when a_2.b() is null or the call throws; RequestHeaders then gets a null deviceUdID,
     * which the senders remove.
     */
    public static String queryUserId() {
        String str = null;
        try {
            if (a_2.b() != null) {
                str = a_2.b().e();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;

    }

    public static void setSavedReferer(String referer) {
        savedReferer = referer;
    }

    public static void flushEvents() {
        try {
            if (a_2.b() != null) {
                a_2.b().g();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Trace: with savedReferer "A", switchReferer("B") sets referer to "A" and savedReferer to
     * "B". The following restoreReferer("C") changes nothing, and the one after it,
     * restoreReferer("D"), sets referer to "B" and savedReferer to "D".
     */
    public static void switchReferer(String value) {
        setReferer(savedReferer);
        setSavedReferer(value);
        pendingFlag = 1; // the next restoreReferer call skips its swap
    }

    /**
     * Sends an event carrying the logged-in email under accountId, with a null label, through
     * trackEventWithParams.
     */
    public static void submitAccountVerification() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("accountId", UserInfoStore.email);
        SessionState.trackEventWithParams("实名认证", "提交验证", null, map);
    }

    /**
     * Swaps only when no switchReferer is pending and always resets the flag, so each switch
     * suppresses exactly one restore.
     */
    public static void restoreReferer(String value) {
        if (pendingFlag == 0) {
            setReferer(savedReferer);
            setSavedReferer(value);
        }
        pendingFlag = 0;
    }

    /**
     * HttpRequests.getWithHeaders reads this for the Referer header, and a null value is dropped
     * there.
     */
    public static String getReferer() {
        return referer;
    }

}
