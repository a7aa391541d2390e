// Stand-in for the URS OAuth SDK's sign-in entry interface (com.netease.oauth.IOauth), which NEOauth
// implements: a third-party sign-in asked for by channel code (0 Alipay, 1 QQ, 3 Sina, 13 WeChat).
package com.netease.oauth;

import android.app.Activity;

public interface IOauth {
    void requestOauthLogin(int target, Activity activity);

    void requestOauthLogin(int target, Activity activity, String arg);
}
