// Stand-in for the URS OAuth SDK's store of a Weibo token (com.netease.oauth.sina.AccessTokenKeeper):
// keeps the token and user id in SharedPreferences, as the SDK's QQ and WeChat keepers do.
package com.netease.oauth.sina;

import android.content.Context;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

public final class AccessTokenKeeper {
    private static final String PREFERENCE_NAME = "com_netease_oauth_sina";

    private AccessTokenKeeper() {
    }

    public static void writeAccessToken(Context context, Oauth2AccessToken token) {
        if (context == null || token == null) {
            return;
        }
        context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE).edit()
                .putString("access_token", token.getToken())
                .putString("uid", token.getUid())
                .commit();
    }
}
