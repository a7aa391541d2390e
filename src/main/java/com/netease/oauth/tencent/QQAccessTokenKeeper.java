/*
 * Saves, loads and clears one QQ token in the preference file named by PREFERENCE_NAME, with one
 * entry per field. The KEY_ constants are public because QQOauthAccessToken.parseResponse reads
 * the server's JSON under the same names, so response fields and stored entries share keys. Each
 * write overwrites the previous values, so only one token is kept, and clear empties the whole
 * file.
 */
package com.netease.oauth.tencent;

import android.content.Context;
import android.content.SharedPreferences;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class QQAccessTokenKeeper {
    public static final String KEY_RET = "ret";

    public static final String KEY_OPEN_ID = "openid";

    public static final String KEY_ACCESS_TOKEN = "access_token";

    public static final String KEY_PAY_TOKEN = "pay_token";

    public static final String KEY_EXPIRES_IN = "expires_in";

    public static final String KEY_PF = "pf";

    public static final String KEY_PF_KEY = "pfkey";

    public static final String KEY_MSG = "msg";

    public static final String KEY_LOGIN_COST = "login_cost";

    public static final String KEY_QUERY_AUTHORITY_COST = "query_authority_cost";

    public static final String KEY_AUTHORITY_COST = "authority_cost";

    public static final String PREFERENCE_NAME = "com_netease_oauth_qq";

    static {
        ReportUtil.addClassCallTime(-1109096013);
    }

    /**
     * Does nothing when the context or the token is null. Otherwise it stores all eleven fields,
     * keeps expiresIn as a long, and commits synchronously, ignoring the boolean result.
     */
    public static void writeAccessToken(Context context, QQOauthAccessToken token) {
        if (context != null && token != null) {
            SharedPreferences pref = context.getSharedPreferences(
                    PREFERENCE_NAME, Context.MODE_APPEND);
            SharedPreferences.Editor editor = pref.edit();
            editor.putString(KEY_RET, token.ret);
            editor.putString(KEY_OPEN_ID, token.openId);
            editor.putString(KEY_ACCESS_TOKEN, token.accessToken);
            editor.putString(KEY_PAY_TOKEN, token.payToken);
            editor.putLong(KEY_EXPIRES_IN, token.expiresIn);
            editor.putString(KEY_PF, token.pf);
            editor.putString(KEY_PF_KEY, token.pfKey);
            editor.putString(KEY_MSG, token.msg);
            editor.putString(KEY_LOGIN_COST, token.loginCost);
            editor.putString(KEY_QUERY_AUTHORITY_COST, token.queryAuthorityCost);
            editor.putString(KEY_AUTHORITY_COST, token.authorityCost);
            editor.commit();
        }
    }

    /**
     * Returns null only when the context is null; otherwise it always returns a token. Entries
     * never written come back as empty strings and expiresIn as 0, so an empty file yields a token
     * whose isAccessTokenValid is false. No check against the clock is made here.
     */
    public static QQOauthAccessToken readAccessToken(Context context) {
        QQOauthAccessToken token = null;
        if (context != null) {
            SharedPreferences pref = context.getSharedPreferences(
                    PREFERENCE_NAME, Context.MODE_PRIVATE);
            token = new QQOauthAccessToken();
            token.ret = pref.getString(KEY_RET, "");
            token.openId = pref.getString(KEY_OPEN_ID, "");
            token.accessToken = pref.getString(KEY_ACCESS_TOKEN, "");
            token.payToken = pref.getString(KEY_PAY_TOKEN, "");
            token.expiresIn = pref.getLong(KEY_EXPIRES_IN, 0);
            token.pf = pref.getString(KEY_PF, "");
            token.pfKey = pref.getString(KEY_PF_KEY, "");
            token.msg = pref.getString(KEY_MSG, "");
            token.loginCost = pref.getString(KEY_LOGIN_COST, "");
            token.queryAuthorityCost = pref.getString(KEY_QUERY_AUTHORITY_COST, "");
            token.authorityCost = pref.getString(KEY_AUTHORITY_COST, "");
        }
        return token;
    }

    /**
     * Removes every entry in the file, not only the token keys.
     */
    public static void clear(Context context) {
        if (context != null) {
            SharedPreferences pref = context.getSharedPreferences(
                    PREFERENCE_NAME, Context.MODE_APPEND);
            SharedPreferences.Editor editor = pref.edit();
            editor.clear();
            editor.commit();
        }
    }
}
