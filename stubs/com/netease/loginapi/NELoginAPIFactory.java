// Stand-in for the URS account SDK's old login API (com.netease.loginapi.NELoginAPIFactory), which
// trades a third-party token for a URS mobile token. There is no account server here: every
// exchange is refused (logged) and no session is ever made.
package com.netease.loginapi;

import android.util.Log;

public final class NELoginAPIFactory {
    private static final String TAG = "NELoginAPIFactory";
    private static final NELoginAPIFactory INSTANCE = new NELoginAPIFactory();

    private NELoginAPIFactory() {
    }

    public static NELoginAPIFactory getInstance() {
        return INSTANCE;
    }

    public void requestExchangeMobToken(int target, String accessToken, String openId) {
        Log.w(TAG, "token exchange refused (no account server), target " + target);
    }

    public void requestExAlipayForMobToken(int target, String authCode) {
        Log.w(TAG, "Alipay token exchange refused (no account server), target " + target);
    }
}
