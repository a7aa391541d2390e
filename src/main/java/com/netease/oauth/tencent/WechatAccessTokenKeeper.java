/*
 * Saves, loads and clears one WeChat token in the preference file named by PREFERENCE_NAME, using
 * keys that match the response fields parsed by WechatAccessToken. Each write replaces the
 * previous values, so only the latest token is kept. Unlike the QQ keeper, the key names stay
 * private to this class.
 */
package com.netease.oauth.tencent;

import android.content.Context;
import android.content.SharedPreferences;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class WechatAccessTokenKeeper {
    private static final String KEY_ACCESS_TOKEN = "access_token";

    private static final String KEY_EXPIRES_IN = "expires_in";

    private static final String KEY_REFRESH_TOKEN = "refresh_token";

    private static final String KEY_OPEN_ID = "openid";

    private static final String KEY_SCOPE = "scope";

    private static final String KEY_UNION_ID = "unionid";

    private static final String PREFERENCE_NAME = "com_netease_oauth_wechat";

    static {
        ReportUtil.addClassCallTime(-1336436915);
    }

    /**
     * Does nothing when the context or the token is null. Otherwise it writes all six fields, with
     * expiresIn as an int, and commits synchronously without checking the result.
     */
    public static void writeAccessToken(Context context, WechatAccessToken token) {
        if (context != null && token != null) {
            SharedPreferences pref = context.getSharedPreferences(
                    PREFERENCE_NAME, Context.MODE_APPEND);
            SharedPreferences.Editor editor = pref.edit();
            editor.putString(KEY_ACCESS_TOKEN, token.accessToken);
            editor.putInt(KEY_EXPIRES_IN, token.expiresIn);
            editor.putString(KEY_REFRESH_TOKEN, token.refreshToken);
            editor.putString(KEY_OPEN_ID, token.openId);
            editor.putString(KEY_SCOPE, token.scope);
            editor.putString(KEY_UNION_ID, token.unionId);
            editor.commit();
        }
    }

    /**
     * Returns null only for a null context. Otherwise it returns a token whose missing entries
     * default to empty strings and an expiresIn of -1, the same defaults parseResponse uses, so an
     * empty file gives a token that isAccessTokenValid rejects.
     */
    public static WechatAccessToken readAccessToken(Context context) {
        WechatAccessToken token = null;
        if (context != null) {
            SharedPreferences pref = context.getSharedPreferences(
                    PREFERENCE_NAME, Context.MODE_APPEND);
            token = new WechatAccessToken();
            token.accessToken = pref.getString(KEY_ACCESS_TOKEN, "");
            token.expiresIn = pref.getInt(KEY_EXPIRES_IN, -1);
            token.refreshToken = pref.getString(KEY_REFRESH_TOKEN, "");
            token.openId = pref.getString(KEY_OPEN_ID, "");
            token.scope = pref.getString(KEY_SCOPE, "");
            token.unionId = pref.getString(KEY_UNION_ID, "");
        }
        return token;
    }

    /**
     * Removes every entry stored in the file.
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
